package app.net.http

import android.util.Log
import com.garritix.store.bean.BaseResult
import h.d0
import java.io.IOException
import java.lang.reflect.Type
import l.b0.k.k_2
import l.b0.n.d_2
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

@Parser(name = "Response")
open class ResultParser<T> : k_2<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun a(response: d0): T {
        val result: BaseResult<T>? =  d_2.c(response, BaseResult::class, *a);
        Log.e("xp_log", "result data: "+ result);
        if(result==null){
            throw ParseException("-1", "result is null", response);
        }else if(result.data==null || result.code!=0){
            throw ParseException(result.code.toString(), result.msg, response);
        }
        return result.data!!
    }
}
