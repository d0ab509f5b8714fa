/*
 * Inflates the frag_idle layout and binds seven child views, including helpButton, the scrollview
 * and the version text, under a ConstraintLayout root. inflate builds the view tree and passes it
 * to bind, which looks up each child by id once. Callers then use the public fields and getRoot
 * instead of searching the tree. bind throws if any of the seven is absent, so a returned binding
 * never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragIdleBinding {
    public final Button helpButton;
    public final ImageView imageView;
    private final ConstraintLayout rootView;
    public final ScrollView scrollview;
    public final TextView textView;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView version;

    private FragIdleBinding(ConstraintLayout rootView, Button helpButton, ImageView imageView, ScrollView scrollview, TextView textView, TextView textView2, TextView textView3, TextView version) {
        this.rootView = rootView;
        this.helpButton = helpButton;
        this.imageView = imageView;
        this.scrollview = scrollview;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.version = version;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragIdleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with parent but attach false lets the root take layout parameters suited to
     * parent. Only a true attachToParent adds it, and that path requires parent to be non-null.
     */
    public static FragIdleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_idle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragIdleBinding bind(View rootView) {
        // The seven lookups run from helpButton through version, each nested inside the previous
        // success. If textView2 is missing, helpButton through textView are found, id is left at
        // R.id.textView2, and that name appears in the thrown message.
        int id = R.id.helpButton;
        Button helpButton = ViewBindings.findChildViewById(rootView, id);
        if (helpButton != null) {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.scrollview;
                ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
                if (scrollview != null) {
                    id = R.id.textView;
                    TextView textView = ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = R.id.textView2;
                        TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            id = R.id.textView3;
                            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                            if (textView3 != null) {
                                id = R.id.version;
                                TextView version = ViewBindings.findChildViewById(rootView, id);
                                if (version != null) {
                                    // The cast requires the inflated root to be a
                                    // ConstraintLayout; otherwise it throws ClassCastException.
                                    return new FragIdleBinding((ConstraintLayout) rootView, helpButton, imageView, scrollview, textView, textView2, textView3, version);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
