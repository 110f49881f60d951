package com.garritix.store.activity

import android.os.Bundle
import android.widget.TextView
import com.garritix.store.R
import com.garritix.store.base.BaseActivity

/** Shows the contact text. */
class AboutActivity : BaseActivity() {
    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.contact) })
    }
}
