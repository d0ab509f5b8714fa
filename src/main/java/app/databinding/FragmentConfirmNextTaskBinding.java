/*
 * Binds the fragment_confirm_next_task layout: a ConstraintLayout root with a title, body text, a
 * confirm button and a refute button. The inflate methods create the view tree and route its root
 * through bind. bind finds the four views in order and either returns a binding holding them all
 * or throws a NullPointerException naming the first one missing. The fields are final, so the
 * views a binding refers to cannot be swapped after it is built.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentConfirmNextTaskBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView body;

    public final Button confirmButton;

    public final Button refuteButton;

    public final TextView title;

    private FragmentConfirmNextTaskBinding(ConstraintLayout rootView, TextView body,
            Button confirmButton, Button refuteButton, TextView title) {
        this.rootView = rootView;
        this.body = body;
        this.confirmButton = confirmButton;
        this.refuteButton = refuteButton;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentConfirmNextTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConfirmNextTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is left to the code below, so the inflater returns the layout root that bind
        // needs, not the parent.
        View root = inflater.inflate(R.layout.fragment_confirm_next_task, parent, false);
        if (attachToParent) {
            // parent has to be non-null here; a null parent with attachToParent true throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentConfirmNextTaskBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The first lookup that returns null exits this block with id still holding that lookup's
        // ID. If body is found but confirmButton is not, the exception names confirmButton and
        // refuteButton is never searched.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.refuteButton;
            Button refuteButton = ViewBindings.findChildViewById(rootView, id);
            if (refuteButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentConfirmNextTaskBinding((ConstraintLayout) rootView, body,
                    confirmButton, refuteButton, title);
        }
        // The error text uses the ID's full resource name, taken from the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
