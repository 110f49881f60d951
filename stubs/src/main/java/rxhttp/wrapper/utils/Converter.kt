// Stand-in for RxHttp's converter: a response body read with Gson as rawType<types>.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.KClass
import okhttp3.Response

fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R? =
    Gson().fromJson(body!!.string(), TypeToken.getParameterized(rawType.java, *types).type)
