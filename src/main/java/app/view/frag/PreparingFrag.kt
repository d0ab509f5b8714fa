/*
 * Shows the preparing layout and adds nothing beyond what BoundFragment provides.
 */
package app.view.frag

import app.R
import app.view.components.BoundFragment

class PreparingFrag: BoundFragment() {
    override val viewId: Int = R.layout.frag_preparing
}
