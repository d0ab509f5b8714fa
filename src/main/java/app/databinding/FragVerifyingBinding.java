/*
 * Binds the frag_verifying layout: a ConstraintLayout root with a headline, body text, a progress
 * bar, a retry button, a warning box and warning text. Each inflate overload creates the tree and
 * hands the root to bind. bind looks up six views in a fixed order and either returns a binding
 * holding all of them or throws for the first one absent. Every field is final and set only
 * through the private constructor, so a binding always has all six views present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragVerifyingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView body;

    public final TextView headline;

    public final ProgressBar progress;

    public final Button tryAgain;

    public final ConstraintLayout warningBox;

    public final TextView warningText;

    private FragVerifyingBinding(ConstraintLayout rootView, TextView body, TextView headline,
            ProgressBar progress, Button tryAgain, ConstraintLayout warningBox,
            TextView warningText) {
        this.rootView = rootView;
        this.body = body;
        this.headline = headline;
        this.progress = progress;
        this.tryAgain = tryAgain;
        this.warningBox = warningBox;
        this.warningText = warningText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragVerifyingBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent and attachment off, so the caller must add the returned root to
        // a container itself.
        return inflate(inflater, null, false);
    }

    public static FragVerifyingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, because attaching would make it return the parent
        // instead of the layout root that bind expects.
        View root = inflater.inflate(R.layout.frag_verifying, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true fails here with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragVerifyingBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A failed lookup leaves the block at once, so later views are not searched. If body and
        // headline resolve but progress does not, id holds R.id.progress and the error names that
        // view.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.headline;
            TextView headline = ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tryAgain;
            Button tryAgain = ViewBindings.findChildViewById(rootView, id);
            if (tryAgain == null) {
                break missingId;
            }

            id = R.id.warningBox;
            // findChildViewById is generic, so the type is checked only when the result is
            // assigned; a view of another class under this ID fails here with ClassCastException
            // rather than returning null.
            ConstraintLayout warningBox = ViewBindings.findChildViewById(rootView, id);
            if (warningBox == null) {
                break missingId;
            }

            id = R.id.warningText;
            TextView warningText = ViewBindings.findChildViewById(rootView, id);
            if (warningText == null) {
                break missingId;
            }

            // This cast fails with ClassCastException if the view passed to bind is not a
            // ConstraintLayout.
            return new FragVerifyingBinding((ConstraintLayout) rootView, body, headline, progress,
                    tryAgain, warningBox, warningText);
        }
        // The ID left in id is turned into its full resource name so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
