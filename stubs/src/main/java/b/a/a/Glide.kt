// Stand-in for Glide, its RequestManager (k) and RequestBuilder (j) under short names: hands on to Glide (each `raw`).
package b.a.a

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.Target

object b_2 {
    fun F(view: View) = k(Glide.with(view))
    fun E(context: Context) = k(Glide.with(context))
    fun H(activity: FragmentActivity) = k(Glide.with(activity))
}

class k(val raw: RequestManager) {
    fun r(model: Any?) = j(raw.load(model))
    fun v() = j(raw.asBitmap())
    fun A(target: Target<*>) = raw.clear(target)
}

class j<T>(val raw: RequestBuilder<T>) {
    fun N1(options: TransitionOptions<*, in T>) = j(raw.transition(options))
    fun b(options: BaseRequestOptions<*>) = j(raw.apply(options))
    fun r(model: Any?) = j(raw.load(model))
    fun e() = j(raw.centerCrop())
    fun r1(view: ImageView) = raw.into(view)
    fun <Y : Target<T>> o1(target: Y) = raw.into(target)
}
