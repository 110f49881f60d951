package com.garritix.store.bean

data class Setting(var icon: Int, var iconFocus: Int, var name: String, var desc: String) {
    var version = ""
}
