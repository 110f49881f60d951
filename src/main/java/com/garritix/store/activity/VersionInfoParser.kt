/*
 * Parses the version-check response into a result wrapping VersionInfo.
 */
package com.garritix.store.activity

import com.garritix.store.bean.BaseResult
import com.garritix.store.bean.VersionInfo
import rxhttp.wrapper.parse.SmartParser

class VersionInfoParser : SmartParser<BaseResult<VersionInfo>>()
