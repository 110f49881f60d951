package com.garritix.store.bean

data class BaseResult<T>(var code: Int = -1, var msg: String? = null, var data: T? = null) {
    fun isSuccess(): Boolean = code == 0
}
