package app.util

import android.content.Context

object LanguagePrefs {
    private const val NAME = "language_prefs"

    fun getString(context: Context, key: String): String? =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null)

    fun getString(key: String, default: String): String =
        getString(AppContextHolder.getContext(), key) ?: default

    fun putString(context: Context, key: String, value: String) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
