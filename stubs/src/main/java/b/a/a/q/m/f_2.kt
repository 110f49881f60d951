// Stand-in for Glide's Transition under a short name.
package b.a.a.q.m

typealias f_2<R> = com.bumptech.glide.request.transition.Transition<R>
