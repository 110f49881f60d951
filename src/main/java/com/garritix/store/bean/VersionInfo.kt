package com.garritix.store.bean

data class VersionInfo(
    var appCode: Int = 0,
    var versionName: String = "",
    var content: String = "",
    var downloadUrl: String = ""
)
