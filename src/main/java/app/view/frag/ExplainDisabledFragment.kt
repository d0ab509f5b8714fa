/*
 * Bound fragment that supplies its layout and adds no drawing or listeners.
 */
package app.view.frag

import app.R
import app.view.components.BoundFragment

class ExplainDisabledFragment: BoundFragment() {

    override val viewId = R.layout.view_explain_disabled
}
