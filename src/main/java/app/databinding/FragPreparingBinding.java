/*
 * Binds the frag_preparing layout, whose only required child is a ProgressBar. With a single view
 * there is no nesting: bind checks it once and throws naming R.id.progress if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragPreparingBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progress;

    private FragPreparingBinding(ConstraintLayout rootView, ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    public static FragPreparingBinding bind(View view) {
        // Null when no view under the root carries R.id.progress, which leads to the exception
        // below.
        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
        if (progress == null) {
            String name = view.getResources().getResourceName(R.id.progress);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // view itself becomes the root; it must be a ConstraintLayout or the cast throws.
        return new FragPreparingBinding((ConstraintLayout) view, progress);
    }

    public static FragPreparingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A parent is required when attachToParent is true, because addView is called on it.
     */
    public static FragPreparingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.frag_preparing, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
