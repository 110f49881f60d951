package com.garritix.store.bean

data class ChartsEntity(
    var id: Long = 0,
    var title: String = "",
    var chartsDetailsEntityList: List<ChartsDetailsEntity> = emptyList()
)
