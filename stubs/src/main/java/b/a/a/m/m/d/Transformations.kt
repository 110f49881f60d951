// Stand-in for Glide's CenterCrop (l_2) and GranularRoundedCorners (t) under short names.
package b.a.a.m.m.d

typealias l_2 = com.bumptech.glide.load.resource.bitmap.CenterCrop
typealias t = com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
