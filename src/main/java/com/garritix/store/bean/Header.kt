package com.garritix.store.bean

data class Header(var name: String)
