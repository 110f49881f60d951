package app.net.http.interceptor

import app.util.LoggableInterceptor
import com.garritix.store.bean.ApiConfig
import h.d0
import h.w
import java.io.IOException

/** Sends each request whose url holds a configured path to that config's host. */
class ApiConfigInterceptor(private val configList: List<ApiConfig>) : w, LoggableInterceptor {
    @Throws(IOException::class)
    override fun a(chain: w.a_2): d0 {
        val request = chain.T()
        val url = request.k().toString()
        val config = configList.firstOrNull { it.host.isNotEmpty() && url.contains(it.path) }
            ?: return chain.g(request)
        val newUrl = request.k().s()
            .q(config.host)
            .h()
        return chain.g(request.h().s(newUrl).b())
    }
}
