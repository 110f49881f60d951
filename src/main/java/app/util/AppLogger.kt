package app.util

import android.util.Log

/** Network log: a request's lines are kept until flush() writes them out together. */
object AppLogger {
    private const val TAG = "AppLogger"
    private val pending = StringBuilder()

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    @Synchronized
    fun logRequest(trackId: String, bytes: ByteArray, prefix: String) {
        pending.append(trackId).append(" >> ").append(prefix).append(String(bytes)).append('\n')
    }

    @Synchronized
    fun logResponse(trackId: String, bytes: ByteArray) {
        pending.append(trackId).append(" << ").append(String(bytes)).append('\n')
    }

    @Synchronized
    fun logError(trackId: String, msg: String) {
        pending.append(trackId).append(" !! ").append(msg).append('\n')
    }

    @Synchronized
    fun flush() {
        if (pending.isNotEmpty()) {
            Log.d(TAG, pending.toString())
            pending.setLength(0)
        }
    }
}
