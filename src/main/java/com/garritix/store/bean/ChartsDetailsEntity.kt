package com.garritix.store.bean

data class ChartsDetailsEntity(
    var appId: Long = 0,
    var sort: Int = 0,
    var showName: String = "",
    var appIcon: String? = null,
    var showPic: String? = null,
    var detailsDescription: String = ""
)
