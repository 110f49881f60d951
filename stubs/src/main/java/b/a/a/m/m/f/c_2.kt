// Stand-in for Glide's DrawableTransitionOptions under a short name: n() is withCrossFade.
package b.a.a.m.m.f

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object c_2 {
    fun n(duration: Int) = DrawableTransitionOptions.withCrossFade(duration)
}
