/*
 * Inflates the frag_final_message layout and resolves its four required child views into final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which can also wrap a root inflated elsewhere. getRoot then returns that same root view. A
 * missing child stops construction with an exception that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.view.components.InstructionsView;

import app.R;

public final class FragFinalMessageBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageButton close;
    public final InstructionsView finalMessage;
    public final TextView textView23;
    public final View view;

    private FragFinalMessageBinding(ConstraintLayout rootView, AppCompatImageButton close, InstructionsView finalMessage, TextView textView23, View view) {
        this.rootView = rootView;
        this.close = close;
        this.finalMessage = finalMessage;
        this.textView23 = textView23;
        this.view = view;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragFinalMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attach set to false, so the root gets layout parameters suited to
     * that parent without being added to it. Adding happens only when attachToParent is true, and
     * then parent must be non-null or addView throws.
     */
    public static FragFinalMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_final_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragFinalMessageBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the throw below
        // reports the missing view. If close is found but finalMessage is not, id still holds
        // R.id.finalMessage.
        int id = R.id.close;
        AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
        if (close != null) {
            id = R.id.finalMessage;
            InstructionsView finalMessage = ViewBindings.findChildViewById(rootView, id);
            if (finalMessage != null) {
                id = R.id.textView23;
                TextView textView23 = ViewBindings.findChildViewById(rootView, id);
                if (textView23 != null) {
                    id = R.id.view;
                    View view = ViewBindings.findChildViewById(rootView, id);
                    if (view != null) {
                        // The cast assumes the layout's root is a ConstraintLayout; any other root
                        // type fails here with ClassCastException.
                        return new FragFinalMessageBinding((ConstraintLayout) rootView, close, finalMessage, textView23, view);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
