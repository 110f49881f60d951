// Stand-in for RxHttp's parsers: TypeParser (types from the subclass or given), SmartParser (the whole body as T).
package rxhttp.wrapper.parse

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response

abstract class TypeParser<T> {
    @JvmField
    val types: Array<Type>

    constructor() {
        types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }

    abstract fun onParse(response: Response): T
}

open class SmartParser<T> : TypeParser<T>() {
    override fun onParse(response: Response): T = Gson().fromJson(response.body!!.string(), types[0])
}
