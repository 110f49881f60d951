package app.net.http.interceptor

import android.text.TextUtils
import app.util.LoggableInterceptor
import h.d0
import h.w
import java.io.IOException

class HostRedirectInterceptor : w,LoggableInterceptor {
    // 检查版本的请求改用固定主机
    @Throws(IOException::class)
    override fun a(chain: w.a_2): d0 {
        val request = chain.T()
        val url = request.k().toString()
        if (!TextUtils.isEmpty(url) && url.contains("/api/homepage/checkVersion")) {
            val formalHost = "update.example"
            val newUrl = request.k().s()
                .q(formalHost)
                .h()

            val newRequest = request.h()
                .s(newUrl)
                .b()
            return chain.g(newRequest)
        } else {
            return chain.g(request)
        }
    }
}
