package com.garritix.store.bean

data class PointBean(var type: Long = 0, var showName: String = "", var showPic: String = "")
