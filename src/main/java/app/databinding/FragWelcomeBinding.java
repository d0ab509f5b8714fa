/*
 * Binds the frag_welcome layout, whose ConstraintLayout root holds a close image button, a text
 * view, a plain view and an InstructionsView for the welcome message. inflate builds the tree and
 * passes its root to bind, which resolves the four children in order and returns a binding only if
 * all of them are found. Otherwise it throws, naming the first ID that was missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.InstructionsView;

public final class FragWelcomeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageButton close;

    public final TextView textView23;

    /**
     * Typed as plain View, so a view of any class under this ID satisfies the lookup.
     */
    public final View view;

    public final InstructionsView welcomeMessage;

    private FragWelcomeBinding(ConstraintLayout rootView, AppCompatImageButton close,
            TextView textView23, View view, InstructionsView welcomeMessage) {
        this.rootView = rootView;
        this.close = close;
        this.textView23 = textView23;
        this.view = view;
        this.welcomeMessage = welcomeMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is always off at this step so the inflater returns the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.frag_welcome, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragWelcomeBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Four lookups run in order, and the first null one breaks out with id unchanged. For
        // example, a tree that has close and textView23 but no view ID reaches the exception with
        // id equal to R.id.view.
        missingId: {
            id = R.id.close;
            AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.welcomeMessage;
            InstructionsView welcomeMessage = ViewBindings.findChildViewById(rootView, id);
            if (welcomeMessage == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a ConstraintLayout.
            return new FragWelcomeBinding((ConstraintLayout) rootView, close, textView23, view,
                    welcomeMessage);
        }
        // Converts the missing ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
