// Stand-in for Glide's CustomTarget under a short name: d() is onResourceReady, clearing does nothing.
package b.a.a.q.l

import android.graphics.drawable.Drawable
import b.a.a.q.m.f_2
import com.bumptech.glide.request.target.CustomTarget

abstract class n<R : Any>(width: Int, height: Int) : CustomTarget<R>(width, height) {
    abstract fun d(resource: R, transition: f_2<in R>?)
    override fun onResourceReady(resource: R, transition: f_2<in R>?) = d(resource, transition)
    override fun onLoadCleared(placeholder: Drawable?) {}
}
