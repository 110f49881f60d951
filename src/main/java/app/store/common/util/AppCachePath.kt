package app.store.common.util

import android.content.Context
import java.io.File

/** The folder where downloaded APKs are kept. */
fun appCachePath(context: Context): String =
    File(context.externalCacheDir ?: context.cacheDir, "apk").apply { mkdirs() }.path
