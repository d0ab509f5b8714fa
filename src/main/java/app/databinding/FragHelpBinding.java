/*
 * Inflates frag_help and binds its help1, help2 and helpDoctor buttons, the textView25 label and
 * view2 under a ConstraintLayout root. Instances come only from inflate or bind. bind either
 * returns a binding with every field non-null or throws, so callers never need null checks on
 * these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragHelpBinding {
    public final Button help1;
    public final Button help2;
    public final Button helpDoctor;
    private final ConstraintLayout rootView;
    public final TextView textView25;
    public final View view2;

    private FragHelpBinding(ConstraintLayout rootView, Button help1, Button help2, Button helpDoctor, TextView textView25, View view2) {
        this.rootView = rootView;
        this.help1 = help1;
        this.help2 = help2;
        this.helpDoctor = helpDoctor;
        this.textView25 = textView25;
        this.view2 = view2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragHelpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent but not attached by the inflater. Attachment is done
     * once here when requested, which needs a non-null parent.
     */
    public static FragHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragHelpBinding bind(View rootView) {
        // Each found view advances id to the next one to look up, so after a miss id identifies
        // the absent view. A layout without helpDoctor produces the exception for R.id.helpDoctor.
        int id = R.id.help1;
        Button help1 = ViewBindings.findChildViewById(rootView, id);
        if (help1 != null) {
            id = R.id.help2;
            Button help2 = ViewBindings.findChildViewById(rootView, id);
            if (help2 != null) {
                id = R.id.helpDoctor;
                Button helpDoctor = ViewBindings.findChildViewById(rootView, id);
                if (helpDoctor != null) {
                    id = R.id.textView25;
                    TextView textView25 = ViewBindings.findChildViewById(rootView, id);
                    if (textView25 != null) {
                        id = R.id.view2;
                        View view2 = ViewBindings.findChildViewById(rootView, id);
                        if (view2 != null) {
                            return new FragHelpBinding((ConstraintLayout) rootView, help1, help2, helpDoctor, textView25, view2);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. getResourceName turns the int id into its full
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
