package app

import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * Stands in for the device's screen capture service, which Robolectric lacks: once the participant
 * allows it, the system hands the app a media projection of the screen.
 */
@Implements(MediaProjectionManager::class)
class ShadowMediaProjectionManager {
    @Implementation
    fun getMediaProjection(resultCode: Int, resultData: Intent): MediaProjection {
        val binder = Binder()
        val service = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, args ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> true
                Int::class.javaPrimitiveType -> args?.firstOrNull() as? Int ?: 0
                else -> if (method.name == "asBinder") binder else null
            }
        } as IMediaProjection
        return MediaProjection(RuntimeEnvironment.getApplication(), service)
    }
}
