package com.garritix.store.activity

import com.garritix.store.bean.BaseResult
import com.garritix.store.bean.VersionInfo
import l.b0.k.e_2

/**
 * Passed to toParser in requestVersionInfo. The concrete subclass fixes the type argument
 * BaseResult<VersionInfo>.
 */
class VersionInfoTypeToken : e_2<BaseResult<VersionInfo>>()
