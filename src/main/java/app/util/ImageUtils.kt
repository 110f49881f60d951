package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

object ImageUtils {
    private const val IMAGE_HOST = "http://oss.example"

    /** A path without a scheme is taken from the image host. */
    fun getImageUrl(path: String?): String =
        if (path == null || path.startsWith("http")) path ?: "" else IMAGE_HOST + path

    /** Covers the bitmap with [color], solid from x = [start] and fading out to the right edge. */
    fun blendColor(bitmap: Bitmap, color: Int, start: Int): Bitmap {
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint().apply {
            shader = LinearGradient(
                start.toFloat(), 0f, result.width.toFloat(), 0f,
                color, color and 0x00FFFFFF, Shader.TileMode.CLAMP
            )
        }
        Canvas(result).drawRect(0f, 0f, result.width.toFloat(), result.height.toFloat(), paint)
        return result
    }
}
