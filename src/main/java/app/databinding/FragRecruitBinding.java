/*
 * Holds references to the six required children of the frag_recruit layout: a button, two images
 * and three text views. bind checks them in a fixed order, bookButton first and recruitTitle last,
 * and builds the binding only if all of them exist. Otherwise it throws naming the first missing
 * id. The inflate overloads inflate the layout, optionally add it to a parent, and delegate to
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragRecruitBinding {
    private final ConstraintLayout rootView;
    public final Button bookButton;
    public final AppCompatImageView imageView21;
    public final AppCompatImageView imageView22;
    public final TextView recruitBody;
    public final TextView recruitBodyResearcher;
    public final TextView recruitTitle;

    /**
     * Private. Three TextView parameters sit side by side, so bind must pass recruitBody,
     * recruitBodyResearcher and recruitTitle in this order; swapping them would still compile.
     */
    private FragRecruitBinding(ConstraintLayout rootView,
            Button bookButton,
            AppCompatImageView imageView21,
            AppCompatImageView imageView22,
            TextView recruitBody,
            TextView recruitBodyResearcher,
            TextView recruitTitle) {
        this.rootView = rootView;
        this.bookButton = bookButton;
        this.imageView21 = imageView21;
        this.imageView22 = imageView22;
        this.recruitBody = recruitBody;
        this.recruitBodyResearcher = recruitBodyResearcher;
        this.recruitTitle = recruitTitle;
    }

    public static FragRecruitBinding bind(View view) {
        // id tracks the current lookup. Example: if bookButton, imageView21 and imageView22 are
        // found but recruitBody is missing, control leaves the chain with id equal to
        // R.id.recruitBody, and the message ends with that view's entry name.
        int id = R.id.bookButton;
        Button bookButton = ViewBindings.findChildViewById(view, R.id.bookButton);
        if (bookButton != null) {
            id = R.id.imageView21;
            AppCompatImageView imageView21 = ViewBindings.findChildViewById(view, R.id.imageView21);
            if (imageView21 != null) {
                id = R.id.imageView22;
                AppCompatImageView imageView22 = ViewBindings.findChildViewById(view, R.id.imageView22);
                if (imageView22 != null) {
                    id = R.id.recruitBody;
                    TextView recruitBody = ViewBindings.findChildViewById(view, R.id.recruitBody);
                    if (recruitBody != null) {
                        id = R.id.recruitBodyResearcher;
                        TextView recruitBodyResearcher = ViewBindings.findChildViewById(view, R.id.recruitBodyResearcher);
                        if (recruitBodyResearcher != null) {
                            id = R.id.recruitTitle;
                            TextView recruitTitle = ViewBindings.findChildViewById(view, R.id.recruitTitle);
                            if (recruitTitle != null) {
                                // The only exit that returns a binding; the cast requires a
                                // ConstraintLayout root.
                                return new FragRecruitBinding((ConstraintLayout) view, bookButton, imageView21, imageView22,
                                        recruitBody, recruitBodyResearcher, recruitTitle);
                            }
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragRecruitBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static FragRecruitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies LayoutParams because attachToRoot is false; addView
        // below does the attaching, which needs a non-null parent.
        View view = inflater.inflate(R.layout.frag_recruit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
