/*
 * Helpers for the calling screen that read the caller from recorder state and load an avatar into
 * an ImageView. loadImage fetches and decodes on the pool, then posts either the circle-cropped
 * bitmap or the fallback drawable back on main.
 */
@file:JvmName("CallingFragKt")

package app.view.frag

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

import app.AppState
import app.lib.inCircle
import app.onMain
import app.onPool
import app.driver.rec.User

import java.net.URL

fun AppState.getCallingUser(): User? = recorderState?.userDescCalling

/**
 * Falls back to a fixed string when there is no caller or no full name.
 */
fun AppState.getCallingUserName(): String = getCallingUser()?.userInfo?.fullName
        ?: "yala eee"

fun loadImage(url: String?, into: ImageView, fallback: () -> Drawable) {
    onPool {

        // Ask for a 404 instead of a blank image so a missing avatar fails to load
        val requestUrl = if (url != null && (url.indexOf("?d=blank") > 0 || url.indexOf("&d=blank") > 0)) {
            url.replace("d=blank", "d=404")
        } else {
            url
        }

        // A malformed URL becomes null and takes the fallback path.
        val parsedUrl = requestUrl?.let {
            try {
                URL(it)
            } catch (e: Throwable) {
                null
            }
        }

        if (parsedUrl != null) {

            val bitmap = try {
                parsedUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Throwable) {
                null
            }

            if (bitmap != null) {
                onMain {
                    into.setImageBitmap(bitmap.inCircle)
                }
            } else {
                onMain {
                    into.setImageDrawable(fallback())
                }
            }

        } else {
            onMain {
                into.setImageDrawable(fallback())
            }
        }

    }
}
