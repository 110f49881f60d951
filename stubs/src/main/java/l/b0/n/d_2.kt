// Stand-in for RxHttp's converter helper: a response body read with Gson as rawType<types>.
package l.b0.n

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import h.d0
import java.lang.reflect.Type
import kotlin.reflect.KClass

object d_2 {
    fun <R> c(response: d0, rawType: KClass<*>, vararg types: Type): R? =
        Gson().fromJson(response.raw.body!!.string(), TypeToken.getParameterized(rawType.java, *types).type)
}
