// Stand-in for RxHttp's Param: a request's url, method, params and headers.
package rxhttp.wrapper.param

import okhttp3.Headers

/**
 * Only GET and POST here; RxHttp's Method has more.
 */
enum class Method { GET, POST; val isGet get() = this == GET; val isPost get() = this == POST }

class Param(private var path: String, val method: Method?) {
    internal val params = LinkedHashMap<String, Any?>()
    internal val headers = Headers.Builder()

    val url get() = path

    fun setUrl(url: String) = apply { path = url }
    fun add(key: String, value: Any?) = apply { params[key] = value }
    fun addHeader(key: String, value: String) = apply { headers.add(key, value) }
}
