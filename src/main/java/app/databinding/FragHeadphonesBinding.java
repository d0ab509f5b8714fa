/*
 * Inflates the frag_headphones layout and binds its back and next buttons, headline and body text
 * and imageView4 image under a ConstraintLayout root. inflate always hands the new root to bind,
 * and bind can also wrap a root inflated elsewhere. Either way the views are looked up once and
 * held in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragHeadphonesBinding {
    public final ImageButton back;
    public final TextView body;
    public final TextView headline;
    public final AppCompatImageView imageView4;
    public final Button next;
    private final ConstraintLayout rootView;

    private FragHeadphonesBinding(ConstraintLayout rootView, ImageButton back, TextView body, TextView headline, AppCompatImageView imageView4, Button next) {
        this.rootView = rootView;
        this.back = back;
        this.body = body;
        this.headline = headline;
        this.imageView4 = imageView4;
        this.next = next;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragHeadphonesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps it from adding the root itself, so the addView below is
     * the only attach. A true flag with a null parent throws NullPointerException there.
     */
    public static FragHeadphonesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_headphones, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragHeadphonesBinding bind(View rootView) {
        // Lookups run in the order back, body, headline, imageView4, next, and stop at the first
        // null. id then still names that view. For example, a layout lacking headline yields an
        // exception citing R.id.headline even though back and body were found.
        int id = R.id.back;
        ImageButton back = ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body != null) {
                id = R.id.headline;
                TextView headline = ViewBindings.findChildViewById(rootView, id);
                if (headline != null) {
                    id = R.id.imageView4;
                    AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                    if (imageView4 != null) {
                        id = R.id.next;
                        Button next = ViewBindings.findChildViewById(rootView, id);
                        if (next != null) {
                            // Throws ClassCastException if the inflated root is not a
                            // ConstraintLayout.
                            return new FragHeadphonesBinding((ConstraintLayout) rootView, back, body, headline, imageView4, next);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
