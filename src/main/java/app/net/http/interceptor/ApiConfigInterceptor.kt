package app.net.http.interceptor

import app.util.LoggableInterceptor
import com.garritix.store.bean.ApiConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Sends each request whose url holds a configured path to that config's host. */
class ApiConfigInterceptor(private val configList: List<ApiConfig>) : Interceptor, LoggableInterceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val config = configList.firstOrNull { it.host.isNotEmpty() && url.contains(it.path) }
            ?: return chain.proceed(request)
        val newUrl = request.url.newBuilder()
            .host(config.host)
            .build()
        return chain.proceed(request.newBuilder().url(newUrl).build())
    }
}
