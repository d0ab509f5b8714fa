/*
 * Inflates frag_inperson_name and binds the name TextInputEditText, the textInputLayout, a next
 * button and the textView7 label under a ConstraintLayout root. inflate passes the new tree to
 * bind, which looks up all four once. It then returns a binding whose fields are all non-null, or
 * throws on the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.R;

public final class FragInpersonNameBinding {
    public final TextInputEditText name;
    public final Button next;
    private final ConstraintLayout rootView;
    public final TextInputLayout textInputLayout;
    public final TextView textView7;

    private FragInpersonNameBinding(ConstraintLayout rootView, TextInputEditText name, Button next, TextInputLayout textInputLayout, TextView textView7) {
        this.rootView = rootView;
        this.name = name;
        this.next = next;
        this.textInputLayout = textInputLayout;
        this.textView7 = textView7;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragInpersonNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attach false the parent only shapes the root's layout parameters. A true attachToParent
     * adds the root through parent.addView, so parent must then be non-null.
     */
    public static FragInpersonNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_inperson_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragInpersonNameBinding bind(View rootView) {
        // Lookups run name, next, textInputLayout, textView7, and id is updated before each one.
        // If textInputLayout is absent, name and next are found, and the exception cites
        // R.id.textInputLayout.
        int id = R.id.name;
        TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
        if (name != null) {
            id = R.id.next;
            Button next = ViewBindings.findChildViewById(rootView, id);
            if (next != null) {
                id = R.id.textInputLayout;
                TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
                if (textInputLayout != null) {
                    id = R.id.textView7;
                    TextView textView7 = ViewBindings.findChildViewById(rootView, id);
                    if (textView7 != null) {
                        // The cast requires a ConstraintLayout root; another root type throws
                        // ClassCastException.
                        return new FragInpersonNameBinding((ConstraintLayout) rootView, name, next, textInputLayout, textView7);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
