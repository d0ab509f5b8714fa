package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragReconnectingBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progress;
    public final TextView textView6;

    private FragReconnectingBinding(ConstraintLayout constraintLayout, ProgressBar progress, TextView textView6) {
        this.rootView = constraintLayout;
        this.progress = progress;
        this.textView6 = textView6;
    }

    /**
     * Both children are required. The first null result stops the lookup, and the exception names
     * its id.
     */
    public static FragReconnectingBinding bind(View view) {
        int id = 2131296699;
        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, 2131296699);
        if (progress != null) {
            id = 2131296860;
            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, 2131296860);
            if (textView6 != null) {
                return new FragReconnectingBinding((ConstraintLayout) view, progress, textView6);
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragReconnectingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragReconnectingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attaching is left to the explicit addView.
        View view = inflater.inflate(2131492940, parent, false);
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
