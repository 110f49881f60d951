package com.garritix.store.app

import android.app.Application
import android.content.Context
import app.net.http.NetworkConfig
import app.util.AppContextHolder
import com.orhanobut.hawk.Hawk

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        AppContextHolder.init(this)
        Hawk.init(this).build()
        NetworkConfig.initialize(this)
    }

    companion object {
        @get:JvmName("appContext")
        var context: Context? = null
            private set

        fun getContext(): Context? = context
    }
}
