/*
 * Inflates the frag_inited layout and binds twelve child views under a CoordinatorLayout root.
 * They are three images, the next button, the termsOfUse text, four numbered text views and three
 * ConstraintLayout groups for the participate_ ids. bind resolves them in one nested chain and
 * either returns a binding with all twelve set or throws, naming the first missing id. getRoot
 * returns a CoordinatorLayout here, not a ConstraintLayout as in the neighbouring layouts, so
 * callers must not assume the root type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragInitedBinding {
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView21;
    public final AppCompatImageView imageView22;
    public final Button next;
    /**
     * The snake_case ids participate_different_messages, participate_recruit and
     * participate_regular are stored in these camelCase fields. Because findChildViewById returns
     * its generic type, assigning the result to a ConstraintLayout variable inserts a cast. A view
     * of another type under one of these ids therefore fails in bind with ClassCastException
     * rather than returning null.
     */
    public final ConstraintLayout participateDifferentMessages;
    public final ConstraintLayout participateRecruit;
    public final ConstraintLayout participateRegular;
    private final CoordinatorLayout rootView;
    public final TextView termsOfUse;
    public final TextView textView4;
    public final TextView textView41;
    public final TextView textView5;
    public final TextView textView51;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragInitedBinding(CoordinatorLayout rootView, AppCompatImageView imageView2, AppCompatImageView imageView21, AppCompatImageView imageView22, Button next, ConstraintLayout participateDifferentMessages, ConstraintLayout participateRecruit, ConstraintLayout participateRegular, TextView termsOfUse, TextView textView4, TextView textView41, TextView textView5, TextView textView51) {
        this.rootView = rootView;
        this.imageView2 = imageView2;
        this.imageView21 = imageView21;
        this.imageView22 = imageView22;
        this.next = next;
        this.participateDifferentMessages = participateDifferentMessages;
        this.participateRecruit = participateRecruit;
        this.participateRegular = participateRegular;
        this.termsOfUse = termsOfUse;
        this.textView4 = textView4;
        this.textView41 = textView41;
        this.textView5 = textView5;
        this.textView51 = textView51;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static FragInitedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout parameters and is told not to attach. The root is
     * added here only when attachToParent is true, which then needs a non-null parent.
     */
    public static FragInitedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_inited, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragInitedBinding bind(View rootView) {
        // The chain checks imageView2, imageView21, imageView22, next, the three participate ids,
        // termsOfUse, textView4, textView41, textView5 and finally textView51. A layout missing
        // only textView51 passes eleven lookups first, and id then holds R.id.textView51 for the
        // message.
        int id = R.id.imageView2;
        AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
        if (imageView2 != null) {
            id = R.id.imageView21;
            AppCompatImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
            if (imageView21 != null) {
                id = R.id.imageView22;
                AppCompatImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
                if (imageView22 != null) {
                    id = R.id.next;
                    Button next = ViewBindings.findChildViewById(rootView, id);
                    if (next != null) {
                        id = R.id.participate_different_messages;
                        ConstraintLayout participateDifferentMessages = ViewBindings.findChildViewById(rootView, id);
                        if (participateDifferentMessages != null) {
                            id = R.id.participate_recruit;
                            ConstraintLayout participateRecruit = ViewBindings.findChildViewById(rootView, id);
                            if (participateRecruit != null) {
                                id = R.id.participate_regular;
                                ConstraintLayout participateRegular = ViewBindings.findChildViewById(rootView, id);
                                if (participateRegular != null) {
                                    id = R.id.termsOfUse;
                                    TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
                                    if (termsOfUse != null) {
                                        id = R.id.textView4;
                                        TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                        if (textView4 != null) {
                                            id = R.id.textView41;
                                            TextView textView41 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView41 != null) {
                                                id = R.id.textView5;
                                                TextView textView5 = ViewBindings.findChildViewById(rootView, id);
                                                if (textView5 != null) {
                                                    id = R.id.textView51;
                                                    TextView textView51 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textView51 != null) {
                                                        // The root is cast to CoordinatorLayout, matching
                                                        // the type of the rootView field and getRoot. A root
                                                        // of any other type throws ClassCastException here.
                                                        FragInitedBinding fragInitedBinding = new FragInitedBinding((CoordinatorLayout) rootView, imageView2, imageView21, imageView22, next, participateDifferentMessages, participateRecruit, participateRegular, termsOfUse, textView4, textView41, textView5, textView51);
                                                        return fragInitedBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup, with id still set to the view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
