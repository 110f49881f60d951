// Stand-in for a view helper library under short names: dp to px and background setters.
package j.e.a

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

object f0 {
    fun h(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).toInt()
}

fun Context.h(dp: Int) = f0.h(this, dp)

fun View.E(res: Int) = setBackgroundResource(res)

fun View.D(color: Int) = setBackgroundColor(color)

fun View.w(drawable: Drawable?) {
    background = drawable
}
