/*
 * A plain fragment that only inflates the blank layout without attaching it to the container;
 * being open, it can be subclassed.
 */
package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import app.R

open class BlankFrag : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_blank, container, false)
    }


}
