/*
 * Holds direct references to the views of the frag_upgrade layout, whose root is a
 * LockedCoordinatorLayout holding an image, three text views and one button. Both inflate methods
 * build the view tree and pass its root to bind, which finds each child by ID and either returns a
 * filled binding or throws naming the first view it could not find. The private constructor is
 * called only from bind after every lookup succeeds, so an instance never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.LockedCoordinatorLayout;

public final class FragUpgradeBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot with its LockedCoordinatorLayout type so callers need
     * no cast.
     */
    private final LockedCoordinatorLayout rootView;

    public final AppCompatImageView imageView12;

    public final TextView textView30;

    public final TextView textView31;

    public final TextView textView32;

    public final Button updateParticipate;

    private FragUpgradeBinding(LockedCoordinatorLayout rootView, AppCompatImageView imageView12,
            TextView textView30, TextView textView31, TextView textView32, Button updateParticipate) {
        this.rootView = rootView;
        this.imageView12 = imageView12;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.textView32 = textView32;
        this.updateParticipate = updateParticipate;
    }

    @Override
    public LockedCoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragUpgradeBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root
        // gets none from its XML until the caller adds it to a parent.
        return inflate(inflater, null, false);
    }

    public static FragUpgradeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // False is always passed here so the inflater returns the layout root itself; with true it
        // would return the parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.frag_upgrade, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragUpgradeBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The lookups run in a fixed order, and the first null leaves the block with id still set.
        // For example, if imageView12 and textView30 are found but textView31 is not, control
        // reaches the exception with id equal to R.id.textView31.
        missingId: {
            id = R.id.imageView12;
            AppCompatImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.textView30;
            TextView textView30 = ViewBindings.findChildViewById(rootView, id);
            if (textView30 == null) {
                break missingId;
            }

            id = R.id.textView31;
            TextView textView31 = ViewBindings.findChildViewById(rootView, id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView32;
            TextView textView32 = ViewBindings.findChildViewById(rootView, id);
            if (textView32 == null) {
                break missingId;
            }

            id = R.id.updateParticipate;
            Button updateParticipate = ViewBindings.findChildViewById(rootView, id);
            if (updateParticipate == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed in is not a LockedCoordinatorLayout.
            return new FragUpgradeBinding((LockedCoordinatorLayout) rootView, imageView12,
                    textView30, textView31, textView32, updateParticipate);
        }
        // getResourceName returns the package:type/entry form, so the message shows the ID as it
        // is written in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
