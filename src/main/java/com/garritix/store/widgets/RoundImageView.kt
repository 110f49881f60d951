package com.garritix.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
