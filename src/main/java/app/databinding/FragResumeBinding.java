/*
 * Binds the cancel and resume buttons and a TextView of the frag_resume layout to final fields.
 * bind looks up cancel, then btnResume, then textView10, and throws naming the first one missing.
 * The inflate overloads inflate the layout, optionally attach it, and call bind.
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

public final class FragResumeBinding {
    private final ConstraintLayout rootView;
    public final Button cancel;
    public final Button resume;
    public final TextView textView10;

    private FragResumeBinding(ConstraintLayout rootView, Button cancel, Button resume, TextView textView10) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.resume = resume;
        this.textView10 = textView10;
    }

    public static FragResumeBinding bind(View view) {
        int id = R.id.cancel;
        Button cancel = ViewBindings.findChildViewById(view, R.id.cancel);
        if (cancel != null) {
            id = R.id.btnResume;
            // The resume field maps to the btnResume id, not to an id named resume.
            Button resume = ViewBindings.findChildViewById(view, R.id.btnResume);
            if (resume != null) {
                id = R.id.textView10;
                TextView textView10 = ViewBindings.findChildViewById(view, R.id.textView10);
                if (textView10 != null) {
                    // All three were found; the root must be a ConstraintLayout for the cast.
                    return new FragResumeBinding((ConstraintLayout) view, cancel, resume, textView10);
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragResumeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragResumeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's own root for bind; attaching,
        // if requested, happens after.
        View view = inflater.inflate(R.layout.frag_resume, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
