/*
 * Returns a new ARGB_8888 bitmap of the same size, with the source clipped to an anti-aliased oval
 * that becomes a circle when the bitmap is square.
 */
package app.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

val Bitmap.inCircle: Bitmap
    get() {
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
        }
        // The corner radii are half the width and half the height, so a 100x60 bitmap gets radii
        // 50 and 30, which gives a full ellipse.
        canvas.drawRoundRect(RectF(Rect(0, 0, width, height)), (width / 2).toFloat(), (height / 2).toFloat(), paint)
        val bitmapPaint = Paint().apply {
            // SRC_ATOP keeps the source only where the oval was drawn, so the mask must be drawn
            // before the bitmap.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        canvas.drawBitmap(this, 0f, 0f, bitmapPaint)
        return output
    }
