// Stand-in for RxHttp's generated facade: y = RxHttpPlugins, q = JSON POST, z = download GET, on OkHttp 4.
package l

import android.util.Log
import app.net.http.NetworkConfig
import com.google.gson.Gson
import h.d0
import java.io.IOException
import l.b0.j.t
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object y {
    internal var client: h.z? = null
    internal var assembler: ((t) -> t)? = null
    internal var debug = false

    fun j(c: h.z) = apply { client = c }
    fun v(debug: Boolean, segmentPrint: Boolean) = apply { this.debug = debug }
    fun x(f: (t) -> t) = apply { assembler = f }
}

// A request: relative paths get the default domain; params go to a JSON body (POST) or the query (GET).
abstract class RxReq(path: String?, m: t.M) {
    internal val p = t(path?.let { if (it.startsWith("http")) it else "http://api.example$it" } ?: "", m)
    internal open fun client(): OkHttpClient = y.client!!.raw

    // Runs the param assembly and the call; a non-2xx answer fails.
    internal fun call(): d0 {
        val q = y.assembler?.invoke(p) ?: p
        val u = q.url.toHttpUrlOrNull()?.newBuilder() ?: throw IOException("bad url: ${q.url}")
        val b = Request.Builder().headers(q.headers.build())
        if (q.method == t.M.POST) b.post(Gson().toJson(q.params).toRequestBody("application/json; charset=utf-8".toMediaType()))
        else q.params.forEach { (k, v) -> if (v != null) u.addQueryParameter(k, v.toString()) }
        val r = client().newCall(b.url(u.build()).build()).execute()
        if (y.debug) Log.d("RxHttp", "${q.method} ${r.request.url} ${r.code}")
        if (!r.isSuccessful) {
            r.close()
            throw IOException("${r.code} ${r.message}")
        }
        return d0(r)
    }
}

class q private constructor(path: String) : RxReq(path, t.M.POST) {
    fun x1(key: String, v: Any?) = apply { p.N(key, v) }

    companion object {
        fun J0(path: String) = q(path)
    }
}

// Downloads go through NetworkConfig's "SimpleClient" (no EncryptInterceptor).
class z private constructor(url: String?) : RxReq(url, t.M.GET) {
    override fun client() = NetworkConfig.okHttpClient.raw

    companion object {
        fun e(url: String?) = z(url)
    }
}
