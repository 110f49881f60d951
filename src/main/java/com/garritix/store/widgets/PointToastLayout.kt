package com.garritix.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** Shows a short text for about 3 s. */
class PointToastLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val textView = TextView(context).also { it.textSize = 24f; addView(it) }
    private val hide = Runnable { visibility = GONE }

    fun setText(text: String) {
        textView.text = text
    }

    fun show() {
        visibility = VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, 3000)
    }
}
