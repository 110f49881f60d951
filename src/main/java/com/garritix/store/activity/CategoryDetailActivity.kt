package com.garritix.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.net.http.ResultParser
import app.store.common.presenter.AppItemPresenter
import com.garritix.store.base.BaseActivity
import com.garritix.store.bean.ChannelGroupDetails
import rxhttp.RxHttp
import rxhttp.toParser

/** The apps of one group (Long extra "id"); a card opens its details. */
class CategoryDetailActivity : BaseActivity() {
    val appAdapter by lazy { ArrayObjectAdapter(AppItemPresenter()) }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(VerticalGridView(this).apply {
            setNumColumns(5)
            adapter = ItemBridgeAdapter(appAdapter)
        })
        val id = intent.getLongExtra("id", 0L)
        rxLifeScope.launch({
            val list = RxHttp.postJson("/api/appgroup/apps").add("groupId", id)
                .toParser(object : ResultParser<List<ChannelGroupDetails>>() {})
                .await()
            appAdapter.addAll(0, list)
        }, {
            Toast.makeText(this, "请求出错", Toast.LENGTH_SHORT).show()
            finish()
        })
    }
}
