package app.view.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R

/**
 * The landing message sheet of InitedFrag, which fills and shows it.
 */
class WelcomeMessageFragment: Fragment() {

    override fun onCreateView(
        inflater : LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.component_welcome_message, container, false)
    }

}
