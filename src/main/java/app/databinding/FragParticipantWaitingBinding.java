/*
 * Binds the two required children of the frag_participant_waiting layout, a Button and a TextView,
 * to final fields. bind looks them up in order and throws with the resource name of the first
 * missing view. inflate creates the layout, attaches it to parent if asked, and hands the root to
 * bind.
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

public final class FragParticipantWaitingBinding {
    private final ConstraintLayout rootView;
    public final Button goBack;
    public final TextView textView9;

    private FragParticipantWaitingBinding(ConstraintLayout rootView, Button goBack, TextView textView9) {
        this.rootView = rootView;
        this.goBack = goBack;
        this.textView9 = textView9;
    }

    public static FragParticipantWaitingBinding bind(View view) {
        // goBack maps to the leave_room id. If it is missing, id is still R.id.leave_room at the
        // throw; if it is found but textView9 is missing, id is R.id.textView9.
        int id = R.id.leave_room;
        Button goBack = ViewBindings.findChildViewById(view, R.id.leave_room);
        if (goBack != null) {
            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(view, R.id.textView9);
            if (textView9 != null) {
                // The cast requires the layout's root element to be a ConstraintLayout.
                return new FragParticipantWaitingBinding((ConstraintLayout) view, goBack, textView9);
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragParticipantWaitingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragParticipantWaitingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.frag_participant_waiting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
