// Stand-in for RxHttp's Param: a request's url, method, params and headers.
package l.b0.j

import okhttp3.Headers

class t(var url: String, val method: M?) {
    enum class M { GET, POST; val isGet get() = this == GET; val isPost get() = this == POST }

    internal val params = LinkedHashMap<String, Any?>()
    internal val headers = Headers.Builder()

    fun r(url: String) = apply { this.url = url }
    fun N(key: String, v: Any?) = apply { params[key] = v }
    fun d(key: String, v: String) = apply { headers.add(key, v) }
}
