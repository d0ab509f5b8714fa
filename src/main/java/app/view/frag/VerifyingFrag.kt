package app.view.frag

import app.R
import app.view.components.BoundFragment

/**
 * Overrides only viewId, so it shows frag_verifying and adds no bindings.
 */
class VerifyingFrag: BoundFragment() {
    override val viewId: Int = R.layout.frag_verifying
}
