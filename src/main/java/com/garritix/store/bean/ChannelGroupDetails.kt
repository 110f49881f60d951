package com.garritix.store.bean

data class ChannelGroupDetails(
    var id: Long = 0,
    var appId: Long = 0,
    var showName: String = "",
    var showIcon: String? = null
)
