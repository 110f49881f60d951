// Stand-in for Glide's RequestOptions under a short name: a RequestOptions with short-named setters.
package b.a.a.q

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

class h_2 : RequestOptions() {
    fun V0(vararg transformations: Transformation<Bitmap>) = apply { transform(*transformations) }
    fun C0(width: Int, height: Int) = apply { override(width, height) }
    fun D0(res: Int) = apply { placeholder(res) }
    fun e() = apply { centerCrop() }
    fun j() = apply { fitCenter() }
}
