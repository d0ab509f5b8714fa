/*
 * Loading screen that only supplies its layout to BoundFragment.
 */
package app.view.frag

import app.R
import app.view.components.BoundFragment

open class LoadingFrag : BoundFragment() {
    override val viewId = R.layout.loading_frag
}
