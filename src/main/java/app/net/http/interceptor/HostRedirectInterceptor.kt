/*
 * Sends any request whose URL contains the checkVersion API path to a fixed host, keeping its
 * scheme, path, query and headers; all other requests pass through unchanged.
 */
package app.net.http.interceptor

import android.text.TextUtils
import app.util.LoggableInterceptor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HostRedirectInterceptor : Interceptor,LoggableInterceptor {
    // 检查版本的请求改用固定主机
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        // Matching is a plain substring test, so the path appearing anywhere in the URL, including
        // the query, triggers the redirect.
        if (!TextUtils.isEmpty(url) && url.contains("/api/homepage/checkVersion")) {
            val formalHost = "update.example"
            val newUrl = request.url.newBuilder()
                .host(formalHost)
                .build()

            val newRequest = request.newBuilder()
                .url(newUrl)
                .build()
            return chain.proceed(newRequest)
        } else {
            return chain.proceed(request)
        }
    }
}
