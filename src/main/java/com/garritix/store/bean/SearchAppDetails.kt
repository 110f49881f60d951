package com.garritix.store.bean

import android.os.Parcel
import android.os.Parcelable

data class SearchAppDetails(
    var id: Long = 0,
    var appName: String = "",
    var appIcon: String = "",
    var entryIcon: String? = null,
    var score: Float = 0f,
    var recommendLan: String = "",
    var movieName: String = "",
    var movieIcon: String = "",
    var detailsBackgroundIcon: String = "",
    var appLable: String = "",
    var appLink: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        listOf(appName, appIcon, entryIcon, recommendLan, movieName, movieIcon, detailsBackgroundIcon, appLable, appLink)
            .forEach { dest.writeString(it) }
        dest.writeFloat(score)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchAppDetails> {
            override fun createFromParcel(p: Parcel) = SearchAppDetails(p.readLong()).apply {
                appName = p.readString()!!
                appIcon = p.readString()!!
                entryIcon = p.readString()
                recommendLan = p.readString()!!
                movieName = p.readString()!!
                movieIcon = p.readString()!!
                detailsBackgroundIcon = p.readString()!!
                appLable = p.readString()!!
                appLink = p.readString()
                score = p.readFloat()
            }

            override fun newArray(size: Int) = arrayOfNulls<SearchAppDetails>(size)
        }
    }
}
