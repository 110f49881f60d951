package com.garritix.store.bean

data class AppDetailsMovie(
    var movieName: String = "",
    var movieIcon: String = "",
    var appLable: String = "",
    var appLink: String? = null
)
