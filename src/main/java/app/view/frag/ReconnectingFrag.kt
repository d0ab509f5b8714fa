/*
 * Shows the reconnecting layout as a plain Fragment with no state binding.
 */
package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R

class ReconnectingFrag: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false lets the fragment manager attach the view to container.
        return inflater.inflate(R.layout.frag_reconnecting, container, false)
    }
}
