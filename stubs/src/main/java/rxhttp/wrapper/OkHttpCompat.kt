// Stand-in for RxHttp's OkHttpCompat: a response's content length (-1 when unknown).
package rxhttp.wrapper

import okhttp3.Response

object OkHttpCompat {
    fun getContentLength(response: Response): Long = response.body?.contentLength() ?: -1L
}
