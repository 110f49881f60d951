/*
 * Builds the app's HTTP setup: a standalone client that swaps in a 999 error response when the
 * device lacks room for the body, and the client that initialize gives to RxHttpPlugins, with
 * cookies, 10-second timeouts and a chain of encryption, host-redirect and optional API-config
 * interceptors. Every request RxHttp assembles then passes through addCommonParams, which adds a
 * format flag, the HTTP method, a timestamp, and device and channel headers. getChannel reads the
 * channel from manifest meta-data once and caches it. initialize must run before any request,
 * since it installs both the client and the parameter hook.
 */
package app.net.http

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import app.net.http.interceptor.ApiConfigInterceptor
import app.net.http.interceptor.EncryptInterceptor
import app.net.http.interceptor.HostRedirectInterceptor
import app.util.AppContextHolder
import app.util.AppLogger
import app.util.LanguagePrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garritix.store.app.App
import com.garritix.store.bean.ApiConfig
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.annotation.OkClient
import rxhttp.wrapper.cookie.CookieStore
import rxhttp.wrapper.param.Param

object NetworkConfig {
    private val CONNECT_TIMEOUT = 10
    private val READ_TIMEOUT = 10
    private val WRITE_TIMEOUT = 10

    private const val STORAGE_POOL_MULTIPLE = 2

    @JvmField
    @OkClient(className = "Simple", name = "SimpleClient")
    var okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)

            // 内容大小的两倍超过可用存储空间时，返回 999 错误响应
            val downloadSize: Long = OkHttpCompat.getContentLength(response)
            val downPath: String
            val downPathStats: StatFs
            val downFreeSize: Long
            // Free space is measured on external storage when it is mounted, otherwise on the data
            // partition.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                downPath = Environment.getExternalStorageDirectory().path
                downPathStats = StatFs(downPath)
            } else {
                downPath = Environment.getDataDirectory().path
                downPathStats = StatFs(downPath)
            }
            // API 18 and later expose long getters; older ones return ints, which are widened
            // before multiplying so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                downFreeSize = downPathStats.blockSizeLong * downPathStats.availableBlocksLong
            } else {
                downFreeSize = downPathStats.blockSize.toLong() * downPathStats.availableBlocks.toLong()
            }
            // Example: a 300 MB body needs 600 MB; with 500 MB free, the real response is closed
            // and a 999 response with a placeholder body is returned instead.
            if (downloadSize * STORAGE_POOL_MULTIPLE > downFreeSize) {
                response.close()
                Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message("存储空间不足以安装app，请尝试清理磁盘")
                    .body("{error}".toResponseBody(null))
                    .build()
            } else {
                response
            }
        }
            .build()

    /**
     * Holds the channel after the first read; an empty value counts as not cached, so the lookup
     * repeats.
     */
    private var channelCache: String? = null
    fun getChannel(): String? {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache
        }
        // Returns null without caching when no app context exists yet.
        val context = App.context ?: return null
        try {
            val appInfo = context.packageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val metaData = appInfo?.metaData
            if (metaData != null) {
                // A missing entry makes the lookup return null, which toString turns into the text
                // "null", and that text is cached.
                channelCache = metaData["UMENG_CHANNEL"].toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On any exception the current cache value, possibly null, is returned.
        return channelCache
    }

    @SuppressLint("CheckResult")
    fun initialize(context: Application?) {
        // Requires a non-null Application; the cookie directory sits under its external cache dir.
        val externalCacheDirFile = context!!.externalCacheDir
        val externalDir = File(externalCacheDirFile, "RxHttpCookie")


        // Cookie 保存在外部缓存目录下的 RxHttpCookie 中
        val builder = OkHttpClient.Builder().cookieJar(CookieStore(externalDir))
        // OkHttp runs application interceptors in the order they are added, so EncryptInterceptor
        // wraps the later ones: it encrypts before they see the request and decrypts after they
        // return.
        builder.connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(EncryptInterceptor()) // 请求加密、返回解密
        builder.addInterceptor(HostRedirectInterceptor()) // 检查版本的请求改用固定主机

        // 有缓存的接口配置时追加 ApiConfigInterceptor
        val apiConfigCacheStr = LanguagePrefs.getString(
            AppContextHolder.getContext(),
            "key_api_config_cache"
        )
        AppLogger.log("apiConfigCacheStr===> $apiConfigCacheStr")
        if (!TextUtils.isEmpty(apiConfigCacheStr)) {
            try {
                val configList = Gson().fromJson<List<ApiConfig>>(
                    apiConfigCacheStr, ApiConfigListType().type
                )
                // Malformed JSON or an empty list leaves the client without ApiConfigInterceptor,
                // because parse errors are swallowed.
                if (configList != null && !configList.isEmpty()) {
                    builder.addInterceptor(ApiConfigInterceptor(configList))
                }
            } catch (_: Throwable) {
            }
        }

        // The assembly hook runs for every request built through RxHttp.
        RxHttpPlugins.init(builder.build())
            .setDebug(true, true)
            .setOnParamAssembly { param ->
                addCommonParams(param)
            }
    }

    private fun addCommonParams(p: Param): Param {
        // Example: a/b becomes a/b?_format=1, and a/b?x=1 becomes a/b?x=1&_format=1.
        p.setUrl("${p.url}${if (p.url.contains("?")) "&" else "?"}_format=1")

        //request type
        Log.e("xp_log","param: "+p)

        // The method must be set; only GET and POST get a method parameter, and other verbs send
        // none.
        val method = p.method!!
        if (method.isGet) {
            p.add("method","get")
        } else if (method.isPost) {
            p.add("method","post")
        }

        Log.i("ch_tag", "ch:" + getChannel())
        // Only the channel header prefix differs between the branches; time is epoch milliseconds.
        return if (TextUtils.equals(getChannel(), "kukan")) {
            p.add("time", System.currentTimeMillis()).addHeader("deviceType", "android")
                .addHeader("channel", "19_kjn_${getChannel()}")
        } else {
            p.add("time", System.currentTimeMillis()).addHeader("deviceType", "android")
                .addHeader("channel", "D1_kjn_${getChannel()}")
        }
    }

    /**
     * The subclass keeps the List<ApiConfig> type argument at runtime so Gson can build typed
     * elements.
     */
    class ApiConfigListType : TypeToken<List<ApiConfig>>()
}
