/*
 * Binds the fragment_task layout, whose LockedCoordinatorLayout root holds the task title, an
 * InstructionsView for the task body, begin and finish buttons alongside disabled counterparts, a
 * browser icon button, a more-options image button and three container or plain views. Each
 * inflate overload builds the tree and passes the root to bind. bind looks up all eleven children
 * in a fixed order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first absent ID. The fields are final and set once in the
 * private constructor, so callers can read any of them without null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.components.IconButton;
import app.view.components.InstructionsView;
import app.view.components.LockedCoordinatorLayout;

public final class FragmentTaskBinding implements ViewBinding {
    /**
     * Exposed through getRoot with its LockedCoordinatorLayout type, so callers can use that
     * class's own methods without a cast.
     */
    private final LockedCoordinatorLayout rootView;

    public final Button beginButt;

    public final ConstraintLayout frameLayout2;

    public final LinearLayout linearLayout;

    public final ImageButton moreOptionsButton;

    public final IconButton showBrowserButt;

    public final Button startTaskDisabledButt;

    public final InstructionsView taskBody;

    public final Button taskFinishedButt;

    public final Button taskFinishedDisabledButt;

    public final TextView taskTitle;

    /**
     * Declared as plain View, so any view class under this ID passes the lookup.
     */
    public final View view4;

    private FragmentTaskBinding(LockedCoordinatorLayout rootView, Button beginButt,
            ConstraintLayout frameLayout2, LinearLayout linearLayout, ImageButton moreOptionsButton,
            IconButton showBrowserButt, Button startTaskDisabledButt, InstructionsView taskBody,
            Button taskFinishedButt, Button taskFinishedDisabledButt, TextView taskTitle,
            View view4) {
        this.rootView = rootView;
        this.beginButt = beginButt;
        this.frameLayout2 = frameLayout2;
        this.linearLayout = linearLayout;
        this.moreOptionsButton = moreOptionsButton;
        this.showBrowserButt = showBrowserButt;
        this.startTaskDisabledButt = startTaskDisabledButt;
        this.taskBody = taskBody;
        this.taskFinishedButt = taskFinishedButt;
        this.taskFinishedDisabledButt = taskFinishedDisabledButt;
        this.taskTitle = taskTitle;
        this.view4 = view4;
    }

    @Override
    public LockedCoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentTaskBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the caller adds the returned root wherever it belongs.
        return inflate(inflater, null, false);
    }

    public static FragmentTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here; the inflater would otherwise return the parent, and bind
        // would then look up children and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_task, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTaskBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The eleven lookups run top to bottom, and any null ends the block early with id left at
        // the failing view's ID. For example, if the first five views resolve but
        // startTaskDisabledButt does not, the exception names startTaskDisabledButt and the last
        // five views are never searched.
        missingId: {
            id = R.id.beginButt;
            Button beginButt = ViewBindings.findChildViewById(rootView, id);
            if (beginButt == null) {
                break missingId;
            }

            // The resource name uses an underscore while the field is camel-cased, so an error for
            // this view reports frame_layout2.
            id = R.id.frame_layout2;
            ConstraintLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.moreOptionsButton;
            ImageButton moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
            if (moreOptionsButton == null) {
                break missingId;
            }

            id = R.id.showBrowserButt;
            // Like every lookup here, the result is cast to the declared type on assignment, so a
            // view of another class under this ID throws ClassCastException instead of reaching
            // the null check.
            IconButton showBrowserButt = ViewBindings.findChildViewById(rootView, id);
            if (showBrowserButt == null) {
                break missingId;
            }

            id = R.id.startTaskDisabledButt;
            Button startTaskDisabledButt = ViewBindings.findChildViewById(rootView, id);
            if (startTaskDisabledButt == null) {
                break missingId;
            }

            id = R.id.taskBody;
            InstructionsView taskBody = ViewBindings.findChildViewById(rootView, id);
            if (taskBody == null) {
                break missingId;
            }

            id = R.id.taskFinishedButt;
            Button taskFinishedButt = ViewBindings.findChildViewById(rootView, id);
            if (taskFinishedButt == null) {
                break missingId;
            }

            id = R.id.taskFinishedDisabledButt;
            Button taskFinishedDisabledButt = ViewBindings.findChildViewById(rootView, id);
            if (taskFinishedDisabledButt == null) {
                break missingId;
            }

            id = R.id.taskTitle;
            TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskTitle == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            // Fails with ClassCastException unless the root passed to bind is a
            // LockedCoordinatorLayout.
            return new FragmentTaskBinding((LockedCoordinatorLayout) rootView, beginButt,
                    frameLayout2, linearLayout, moreOptionsButton, showBrowserButt,
                    startTaskDisabledButt, taskBody, taskFinishedButt, taskFinishedDisabledButt,
                    taskTitle, view4);
        }
        // The ID left in id is turned into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
