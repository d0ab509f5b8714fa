/*
 * Inflates the fixed ended-message layout without attaching it; it has no state or listeners.
 */
package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R

class EndedMessageFragment: Fragment() {

    override fun onCreateView(
        inflater : LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.component_ended_message, container, false)
    }

}
