/*
 * Holds references to the views of the frag_paused layout, whose root is a LockedCoordinatorLayout
 * rather than a ConstraintLayout. bind finds four required children in a fixed order and throws
 * naming the first one missing. The inflate overloads inflate the layout, optionally attach it,
 * then call bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.DynamicHeightButton;
import app.view.components.LockedCoordinatorLayout;

public final class FragPausedBinding {
    /**
     * Typed as LockedCoordinatorLayout, so getRoot gives callers that class without a cast.
     */
    private final LockedCoordinatorLayout rootView;
    public final DynamicHeightButton end;
    public final AppCompatImageView imageView10;
    public final Button resume;
    public final TextView textView14;

    private FragPausedBinding(LockedCoordinatorLayout rootView,
            DynamicHeightButton end,
            AppCompatImageView imageView10,
            Button resume,
            TextView textView14) {
        this.rootView = rootView;
        this.end = end;
        this.imageView10 = imageView10;
        this.resume = resume;
        this.textView14 = textView14;
    }

    public static FragPausedBinding bind(View view) {
        // end and resume are bound to the btnEnd and btnResume ids. frag_resume uses btnResume
        // too, but each lookup searches only the view passed to bind.
        int id = R.id.btnEnd;
        // Assigned to a DynamicHeightButton, so a view of another class under btnEnd throws
        // ClassCastException here.
        DynamicHeightButton end = ViewBindings.findChildViewById(view, R.id.btnEnd);
        if (end != null) {
            id = R.id.imageView10;
            AppCompatImageView imageView10 = ViewBindings.findChildViewById(view, R.id.imageView10);
            if (imageView10 != null) {
                id = R.id.btnResume;
                Button resume = ViewBindings.findChildViewById(view, R.id.btnResume);
                if (resume != null) {
                    id = R.id.textView14;
                    TextView textView14 = ViewBindings.findChildViewById(view, R.id.textView14);
                    if (textView14 != null) {
                        // The root cast throws ClassCastException if the layout's root is not a
                        // LockedCoordinatorLayout.
                        return new FragPausedBinding((LockedCoordinatorLayout) view, end, imageView10, resume, textView14);
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragPausedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragPausedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives this layout's root and not the parent.
        View view = inflater.inflate(R.layout.frag_paused, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LockedCoordinatorLayout getRoot() {
        return rootView;
    }
}
