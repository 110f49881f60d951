package app.store.common.util

import app.util.ImageUtils

object UrlUtils {
    fun resolve(path: String): String = ImageUtils.getImageUrl(path)
}
