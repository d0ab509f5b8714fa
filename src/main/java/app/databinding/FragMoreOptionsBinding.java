/*
 * Gives typed access to the children of the frag_more_options layout. bind checks five required
 * children in order and throws naming the first one missing. The inflate overloads inflate the
 * layout, optionally add it to a parent, and delegate to bind. Some fields are named differently
 * from their view ids, so the lookups go by id, not by field name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragMoreOptionsBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout buttons;
    public final AppCompatImageButton close;
    public final Button pauseButt;
    public final TextView textView23;
    /**
     * A child view with the id view, not the layout root; the root is reached through getRoot.
     */
    public final View view;

    private FragMoreOptionsBinding(ConstraintLayout rootView,
            LinearLayout buttons,
            AppCompatImageButton close,
            Button pauseButt,
            TextView textView23,
            View view) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.close = close;
        this.pauseButt = pauseButt;
        this.textView23 = textView23;
        this.view = view;
    }

    public static FragMoreOptionsBinding bind(View view) {
        int id = R.id.buttons;
        LinearLayout buttons = ViewBindings.findChildViewById(view, R.id.buttons);
        if (buttons != null) {
            id = R.id.tasks_more_options_dismiss;
            // close is bound to tasks_more_options_dismiss and pauseButt to pause_button, so
            // renaming either id in the layout must be mirrored here.
            AppCompatImageButton close = ViewBindings.findChildViewById(view, R.id.tasks_more_options_dismiss);
            if (close != null) {
                id = R.id.pause_button;
                Button pauseButt = ViewBindings.findChildViewById(view, R.id.pause_button);
                if (pauseButt != null) {
                    id = R.id.textView23;
                    TextView textView23 = ViewBindings.findChildViewById(view, R.id.textView23);
                    if (textView23 != null) {
                        id = R.id.view;
                        // The local named rootView holds the child with id view and is stored in
                        // the view field; the actual root is the view argument cast below.
                        View rootView = ViewBindings.findChildViewById(view, R.id.view);
                        if (rootView != null) {
                            return new FragMoreOptionsBinding((ConstraintLayout) view, buttons, close, pauseButt, textView23, rootView);
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragMoreOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragMoreOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's own root for bind; attaching, if
        // requested, happens just after.
        View view = inflater.inflate(R.layout.frag_more_options, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
