// Stand-in for SimpleRatingBar: a plain RatingBar, so layouts inflate it and `rating` works.
package com.iarcuschin.simpleratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class SimpleRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs)
