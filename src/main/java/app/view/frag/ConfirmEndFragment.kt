/*
 * Inflates a two-button confirmation view and forwards the cancel and end clicks to the onCancel
 * and onEnd callbacks, which default to no-ops. The host sets these callbacks. They are read at
 * click time, so assigning them after the view exists still takes effect.
 */
package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.R
import app.view.components.setDelayOnClickListener

class ConfirmEndFragment: Fragment() {

    var onEnd          : () -> Unit = {}
    var onCancel       : () -> Unit = {}

    override fun onCreateView(
        inflater : LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Passes false for attach, leaving the adding of the view to the fragment manager.
        val v= inflater.inflate(R.layout.component_confirm_end,container, false)

        val cancel = v.findViewById<Button>(R.id.cancel)
        cancel.setDelayOnClickListener {
            onCancel()
        }

        val end = v.findViewById<Button>(R.id.end)
        end.setDelayOnClickListener {
            onEnd()
        }

        return v

    }


}
