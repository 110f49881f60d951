package com.garritix.store.bean

/** Sends the requests whose path starts with [path] to [host]. */
data class ApiConfig(var path: String = "", var host: String = "")
