package com.garritix.store.bean

/**
 * state: 1 installed, 2 other version installed, 3 apk downloaded,
 * 4 not downloaded, 5 downloading, 6 installing, -1 failed
 */
data class AppDetails(
    var id: Long = 0,
    var appGroupId: Long = 0,
    var appName: String = "",
    var packageName: String = "",
    var version: String = "",
    var appIcon: String? = null,
    var detailsBackgroundIcon: String? = null,
    var score: Float = 0f,
    var peopleNum: Int = 0,
    var recommendLan: String = "",
    var detailsDescription: String = "",
    var detailsDescIcon: String = "",
    var downloads: String = "",
    var appSize: String = "",
    var updateTime: String? = null,
    var labelIcons: List<String>? = null,
    var movie: List<AppDetailsMovie>? = emptyList(),
    var review: List<AppDetailsReview>? = emptyList(),
    var apkDownloadAddress: String? = null,
    var backupDownloadAddress: String? = null,
    var state: Int = 4
)
