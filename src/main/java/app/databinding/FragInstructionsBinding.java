/*
 * Inflates frag_instructions and binds close, imageView11, the InstructionsView named
 * instructions, textView23 and view under a ConstraintLayout root. It uses the ids close,
 * textView23 and view, which also appear in frag_final_message. Lookups search only beneath the
 * root passed to bind, so each binding gets the views of its own tree. bind returns a fully
 * populated binding or throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.view.components.InstructionsView;

import app.R;

public final class FragInstructionsBinding {
    public final AppCompatImageButton close;
    public final AppCompatImageView imageView11;
    public final InstructionsView instructions;
    private final ConstraintLayout rootView;
    public final TextView textView23;
    public final View view;

    private FragInstructionsBinding(ConstraintLayout rootView, AppCompatImageButton close, AppCompatImageView imageView11, InstructionsView instructions, TextView textView23, View view) {
        this.rootView = rootView;
        this.close = close;
        this.imageView11 = imageView11;
        this.instructions = instructions;
        this.textView23 = textView23;
        this.view = view;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragInstructionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives parent for layout parameters but does not attach. Attachment happens
     * here only for a true attachToParent, and a null parent then throws NullPointerException.
     */
    public static FragInstructionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragInstructionsBinding bind(View rootView) {
        // The five lookups run close, imageView11, instructions, textView23, view, each nested in
        // the previous success. A tree lacking instructions passes two lookups and leaves id at
        // R.id.instructions for the message.
        int id = R.id.close;
        AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
        if (close != null) {
            id = R.id.imageView11;
            AppCompatImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 != null) {
                id = R.id.instructions;
                InstructionsView instructions = ViewBindings.findChildViewById(rootView, id);
                if (instructions != null) {
                    id = R.id.textView23;
                    TextView textView23 = ViewBindings.findChildViewById(rootView, id);
                    if (textView23 != null) {
                        id = R.id.view;
                        View view = ViewBindings.findChildViewById(rootView, id);
                        if (view != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return new FragInstructionsBinding((ConstraintLayout) rootView, close, imageView11, instructions, textView23, view);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
