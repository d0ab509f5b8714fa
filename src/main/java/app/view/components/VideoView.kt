/*
 * A SurfaceView that publishes its drawing Surface through an FSink stream, sending the surface
 * when it is created and null when it is destroyed.
 */
package app.view.components

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView

import io.lookback.froop.FSink
import io.lookback.froop.FStream

class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {
    init {
        holder.addCallback(this)
    }
    val sink = FSink<Surface?>(true)

    val stream: FStream<Surface?> by lazy { sink.stream() }

    override fun surfaceCreated(holder: SurfaceHolder) {
        sink.update(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        sink.update(null)
    }

    /**
     * Size changes are not published, so consumers see only surface creation and destruction.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int,
        width: Int, height: Int
    ) {

    }
}
