// Stand-in for OkHttp's client, interceptor, url, request and response under short names: wraps okhttp3 (each `raw`).
package h

import java.util.concurrent.TimeUnit
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class z(val raw: OkHttpClient) {
    class b_2(val raw: OkHttpClient.Builder = OkHttpClient.Builder()) {
        fun a(i: w) = a(i::a)
        fun a(f: (w.a_2) -> d0) = apply { raw.addInterceptor { f(w.a_2(it)).raw } }
        fun m(jar: CookieJar) = apply { raw.cookieJar(jar) }
        fun i(n: Long, u: TimeUnit) = apply { raw.connectTimeout(n, u) }
        fun J(n: Long, u: TimeUnit) = apply { raw.writeTimeout(n, u) }
        fun C(n: Long, u: TimeUnit) = apply { raw.readTimeout(n, u) }
        fun d() = z(raw.build())
    }
}

interface w {
    fun a(chain: a_2): d0

    class a_2(val raw: Interceptor.Chain) {
        fun T() = b0(raw.request())
        fun g(r: b0) = d0(raw.proceed(r.raw))
    }
}

class v(val raw: HttpUrl) {
    fun s() = a_2(raw.newBuilder())
    override fun toString() = raw.toString()

    class a_2(val raw: HttpUrl.Builder) {
        fun q(host: String) = apply { raw.host(host) }
        fun h() = v(raw.build())
    }
}

class b0(val raw: Request) {
    fun a() = raw.body?.let(::c0)
    fun k() = v(raw.url)
    fun h() = a_2(raw.newBuilder())

    class a_2(val raw: Request.Builder) {
        fun l(body: c0) = apply { raw.post(body.raw) }
        fun s(url: v) = apply { raw.url(url.raw) }
        fun b() = b0(raw.build())
    }
}

class c0(val raw: RequestBody) {
    fun h(sink: i.c_2) = raw.writeTo(sink.raw)
    fun b() = raw.contentType()

    companion object {
        fun f(type: MediaType?, bytes: ByteArray) = c0(bytes.toRequestBody(type))
    }
}

class d0(val raw: Response) {
    fun M() = raw.isSuccessful
    fun a() = raw.body?.let(::e0)
    fun Q() = a_2(raw.newBuilder())
    fun close() = raw.close()

    class a_2(val raw: Response.Builder = Response.Builder()) {
        fun q(r: b0) = apply { raw.request(r.raw) }
        fun n(p: Protocol) = apply { raw.protocol(p) }
        fun g(code: Int) = apply { raw.code(code) }
        fun k(message: String) = apply { raw.message(message) }
        fun b(body: e0?) = apply { raw.body(body?.raw) }
        fun c() = d0(raw.build())
    }
}

class e0(val raw: ResponseBody) {
    fun L() = i.e_2(raw.source())
    fun q() = raw.contentType()

    companion object {
        fun G(type: MediaType?, s: String) = e0(s.toResponseBody(type))
        fun J(type: MediaType?, bytes: ByteArray) = e0(bytes.toResponseBody(type))
    }
}
