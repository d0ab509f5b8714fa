/*
 * Binds the frag_recording_pager layout, which needs one NoSwipeViewPager child. bind fails at
 * once with the id's resource name if that child is absent. The inflate overloads inflate the
 * layout, optionally attach it, and delegate to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.NoSwipeViewPager;

public final class FragRecordingPagerBinding {
    private final ConstraintLayout rootView;
    public final NoSwipeViewPager recordingPager;

    private FragRecordingPagerBinding(ConstraintLayout rootView, NoSwipeViewPager recordingPager) {
        this.rootView = rootView;
        this.recordingPager = recordingPager;
    }

    public static FragRecordingPagerBinding bind(View view) {
        // Assigned to a NoSwipeViewPager, so a view of another class under R.id.recordingPager
        // throws ClassCastException here rather than at first use.
        NoSwipeViewPager recordingPager = ViewBindings.findChildViewById(view, R.id.recordingPager);
        if (recordingPager == null) {
            String name = view.getResources().getResourceName(R.id.recordingPager);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The root is cast to ConstraintLayout, so a different root type in the layout fails here.
        return new FragRecordingPagerBinding((ConstraintLayout) view, recordingPager);
    }

    public static FragRecordingPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragRecordingPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives this layout's own root; parent only supplies
        // LayoutParams.
        View view = inflater.inflate(R.layout.frag_recording_pager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
