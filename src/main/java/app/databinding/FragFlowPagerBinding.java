/*
 * Inflates the frag_flow_pager layout and keeps its single NoSwipeViewPager child alongside the
 * ConstraintLayout root. Both inflate overloads finish in bind, which throws if the pager is
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.view.components.NoSwipeViewPager;

import app.R;

public final class FragFlowPagerBinding {
    public final NoSwipeViewPager flowPager;
    private final ConstraintLayout rootView;

    private FragFlowPagerBinding(ConstraintLayout rootView, NoSwipeViewPager flowPager) {
        this.rootView = rootView;
        this.flowPager = flowPager;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragFlowPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the parent only supplies layout parameters. When it is true,
     * parent must be non-null, since the root is then added through parent.addView.
     */
    public static FragFlowPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_flow_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragFlowPagerBinding bind(View rootView) {
        NoSwipeViewPager flowPager = ViewBindings.findChildViewById(rootView, R.id.flowPager);
        if (flowPager != null) {
            return new FragFlowPagerBinding((ConstraintLayout) rootView, flowPager);
        }
        // Reached only when no view under the root has R.id.flowPager. The message appends that
        // id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.flowPager)));
    }
}
