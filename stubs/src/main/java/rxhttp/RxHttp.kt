// Stand-in for RxHttp's plugins and generated facade: RxHttp.postJson (a JSON POST) and RxHttp.get (downloads), on OkHttp 4.
package rxhttp

import android.util.Log
import app.net.http.NetworkConfig
import com.google.gson.Gson
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.param.Param

object RxHttpPlugins {
    internal var client: OkHttpClient? = null
    internal var assembler: ((Param) -> Param)? = null
    internal var debug = false

    fun init(okHttpClient: OkHttpClient) = apply { client = okHttpClient }
    fun setDebug(debug: Boolean, segmentPrint: Boolean) = apply { this.debug = debug }
    fun setOnParamAssembly(onParamAssembly: (Param) -> Param) = apply { assembler = onParamAssembly }
}

// A request: relative paths get the default domain; params go to a JSON body (POST) or the query (GET).
abstract class RxHttp(path: String?, method: Method) {
    internal val param = Param(path?.let { if (it.startsWith("http")) it else "http://api.example$it" } ?: "", method)
    internal open fun client(): OkHttpClient = RxHttpPlugins.client!!

    // Runs the param assembly and the call; a non-2xx answer fails.
    internal fun execute(): Response {
        val p = RxHttpPlugins.assembler?.invoke(param) ?: param
        val url = p.url.toHttpUrlOrNull()?.newBuilder() ?: throw IOException("bad url: ${p.url}")
        val request = Request.Builder().headers(p.headers.build())
        if (p.method == Method.POST) request.post(Gson().toJson(p.params).toRequestBody("application/json; charset=utf-8".toMediaType()))
        else p.params.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v.toString()) }
        val response = client().newCall(request.url(url.build()).build()).execute()
        if (RxHttpPlugins.debug) Log.d("RxHttp", "${p.method} ${response.request.url} ${response.code}")
        if (!response.isSuccessful) {
            response.close()
            throw IOException("${response.code} ${response.message}")
        }
        return response
    }

    companion object {
        fun postJson(url: String) = RxHttpJsonParam(url)
        fun get(url: String?) = RxHttpNoBodyParam(url)
    }
}

class RxHttpJsonParam internal constructor(url: String) : RxHttp(url, Method.POST) {
    fun add(key: String, value: Any?) = apply { param.add(key, value) }
}

// Downloads go through NetworkConfig's "SimpleClient" (no EncryptInterceptor).
class RxHttpNoBodyParam internal constructor(url: String?) : RxHttp(url, Method.GET) {
    override fun client() = NetworkConfig.okHttpClient
}
