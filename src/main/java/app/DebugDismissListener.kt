package app

import android.content.DialogInterface
import app.view.frag.MediaFrag
import kotlin.jvm.internal.p

class DebugDismissListener(private val callback: p, private val target: Any, private val variant: Int)
    : DialogInterface.OnDismissListener {
    /**
     * Fixes variant 2, so dismissal is handled by MediaFrag.
     */
    constructor(target: MediaFrag, callback: p) : this(callback, target, 2)

    override fun onDismiss(dialog: DialogInterface?) {
        // Variants 0 and 1 cast target to DebugActivity and others to MediaFrag, so a target of
        // the wrong type throws ClassCastException.
        when(variant) {
            0 -> DebugActivity.onEncoderDialogDismiss(callback, target as DebugActivity, dialog)
            1 -> DebugActivity.onDecoderDialogDismiss(callback, target as DebugActivity, dialog)
            else -> MediaFrag.onEndDialogDismiss(target as MediaFrag, callback, dialog)
        }
    }
}
