// Stand-in for RxHttp's OkHttpCompat: a response's content length (-1 when unknown).
package l.b0

import h.d0

object a_2 {
    fun h(response: d0): Long = response.raw.body?.contentLength() ?: -1L
}
