/*
 * A plain fragment that only inflates the static instruction page layout, with no state binding.
 */
package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R

class InstructionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment machinery.
        return inflater.inflate(R.layout.instruction_page, container, false)
    }
}
