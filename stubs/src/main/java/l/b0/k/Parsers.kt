// Stand-in for RxHttp's parsers: k_2 = AbstractParser (type from the subclass or given), e_2 = SimpleParser.
package l.b0.k

import com.google.gson.Gson
import h.d0
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class k_2<T> {
    @JvmField
    val a: Array<Type>

    constructor() {
        a = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    }

    constructor(type: Type) {
        a = arrayOf(type)
    }

    abstract fun a(response: d0): T
}

// The whole body as T, with Gson.
open class e_2<T> : k_2<T>() {
    override fun a(response: d0): T = Gson().fromJson(response.raw.body!!.string(), a[0])
}
