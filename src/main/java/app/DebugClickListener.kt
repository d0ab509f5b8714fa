package app

import android.content.DialogInterface
import kotlin.jvm.internal.p

class DebugClickListener(private val items: ArrayList<*>, private val callback: p, variant: Int)
    : DialogInterface.OnClickListener {
    private val variant: Int = variant
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Variant 0 routes to encoder selection, and any other value routes to decoder selection.
        when(variant) {
            0 -> DebugActivity.onEncoderSelected(items, callback, dialog, which)
            else -> DebugActivity.onDecoderSelected(items, callback, dialog, which)
        }
    }
}
