package com.garritix.store.bean

data class BaseListResult<D, L>(
    var code: Int = -1,
    var msg: String? = null,
    var data: D? = null,
    var list: List<L> = emptyList(),
    var seasonHot: List<L> = emptyList()
)
