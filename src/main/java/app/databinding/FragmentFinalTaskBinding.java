/*
 * Binds the fragment_final_task layout, whose ConstraintLayout root holds back and end buttons,
 * body text and a linear layout. inflate creates the tree and passes its root to bind. bind
 * resolves the four views in a fixed order and returns a binding only when all of them exist. The
 * first view it cannot find is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentFinalTaskBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button backButt;

    public final TextView body;

    public final Button endButt;

    public final LinearLayout linearLayout;

    private FragmentFinalTaskBinding(ConstraintLayout rootView, Button backButt, TextView body,
            Button endButt, LinearLayout linearLayout) {
        this.rootView = rootView;
        this.backButt = backButt;
        this.body = body;
        this.endButt = endButt;
        this.linearLayout = linearLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentFinalTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFinalTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching is never delegated to the inflater, because it would then return the parent
        // and bind would search that parent.
        View root = inflater.inflate(R.layout.fragment_final_task, parent, false);
        if (attachToParent) {
            // The caller must supply a non-null parent when asking for attachment.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFinalTaskBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups stop at the first null. With backButt and body present but endButt absent, id
        // equals R.id.endButt when the block is left, and linearLayout is not looked up.
        missingId: {
            id = R.id.backButt;
            Button backButt = ViewBindings.findChildViewById(rootView, id);
            if (backButt == null) {
                break missingId;
            }

            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.endButt;
            Button endButt = ViewBindings.findChildViewById(rootView, id);
            if (endButt == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new FragmentFinalTaskBinding((ConstraintLayout) rootView, backButt, body,
                    endButt, linearLayout);
        }
        // The resource name of the last ID tried gives the error message its readable view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
