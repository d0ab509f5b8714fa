/*
 * Binds the ProgressBar and TextView of the frag_reconnecting layout to final fields. bind looks
 * up progress, then textView6, and throws with the resource name of whichever is missing first.
 * inflate creates the layout and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragReconnectingBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progress;
    public final TextView textView6;

    private FragReconnectingBinding(ConstraintLayout rootView, ProgressBar progress, TextView textView6) {
        this.rootView = rootView;
        this.progress = progress;
        this.textView6 = textView6;
    }

    public static FragReconnectingBinding bind(View view) {
        // R.id.progress is also used by frag_preparing. Each binding searches only its own
        // inflated tree, so the two progress fields hold separate ProgressBar instances.
        int id = R.id.progress;
        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
        if (progress != null) {
            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(view, R.id.textView6);
            if (textView6 != null) {
                // Both children were found; the root must be a ConstraintLayout for this cast to
                // succeed.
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
        // attachToRoot is false so inflate returns this layout's root for bind; attaching, if
        // requested, happens below.
        View view = inflater.inflate(R.layout.frag_reconnecting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
