/*
 * Inflates frag_loading and binds its single ProgressBar under a ConstraintLayout root. Both
 * inflate overloads end in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragLoadingBinding {
    public final ProgressBar progress;
    private final ConstraintLayout rootView;

    private FragLoadingBinding(ConstraintLayout rootView, ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters only. A true attachToParent adds the root and then needs a
     * non-null parent.
     */
    public static FragLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required view there is no id variable. R.id.progress is used directly in both
     * the lookup and the exception message.
     */
    public static FragLoadingBinding bind(View rootView) {
        ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
        if (progress != null) {
            // The cast requires a ConstraintLayout root; otherwise it throws ClassCastException.
            return new FragLoadingBinding((ConstraintLayout) rootView, progress);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.progress)));
    }
}
