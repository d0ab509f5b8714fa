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

public final class FragMoreOptionsBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout buttons;
    public final AppCompatImageButton close;
    public final Button pauseButt;
    public final TextView textView23;
    public final View view;

    private FragMoreOptionsBinding(ConstraintLayout constraintLayout,
            LinearLayout linearLayout,
            AppCompatImageButton appCompatImageButton,
            Button button,
            TextView textView,
            View view) {
        this.rootView = constraintLayout;
        this.buttons = linearLayout;
        this.close = appCompatImageButton;
        this.pauseButt = button;
        this.textView23 = textView;
        this.view = view;
    }

    /**
     * Five children are required. The first one absent ends the lookup and throws with its id.
     */
    public static FragMoreOptionsBinding bind(View view) {
        int id = 2131296374;
        LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(view, 2131296374);
        if (buttons != null) {
            id = 2131296398;
            AppCompatImageButton close = (AppCompatImageButton) ViewBindings.findChildViewById(view, 2131296398);
            if (close != null) {
                id = 2131296687;
                Button pauseButt = (Button) ViewBindings.findChildViewById(view, 2131296687);
                if (pauseButt != null) {
                    id = 2131296845;
                    TextView textView23 = (TextView) ViewBindings.findChildViewById(view, 2131296845);
                    if (textView23 != null) {
                        id = 2131296907;
                        // Despite its local name, this is a child found by id and is stored in the
                        // view field. The binding's own root is the view argument.
                        View rootView = ViewBindings.findChildViewById(view, 2131296907);
                        if (rootView != null) {
                            // The root must be a ConstraintLayout. The cast is reached only once
                            // all five children are found.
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
        // Inflated detached and added by hand, so bind receives the layout root rather than
        // parent.
        View view = inflater.inflate(2131492936, parent, false);
        // A non-null parent is required when this is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
