package com.garritix.store.bean

/** A review tag of an app: its text and how many chose it; isChecked and dialog are set on screen. */
data class AppDetailsReview(
    var id: Int = 0,
    var name: String = "",
    var num: Int = 0,
    var isChecked: Boolean = false,
    var dialog: Boolean = false
)
