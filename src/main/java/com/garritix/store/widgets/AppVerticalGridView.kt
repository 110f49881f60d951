package com.garritix.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

class AppVerticalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VerticalGridView(context, attrs)
