/*
 * Parses an RxHttp response as a BaseResult envelope with the requested type arguments and unwraps
 * its data field. Success requires a non-null envelope, code 0 and non-null data. Every other case
 * throws ParseException with the envelope's code and message, or with code -1 when the body
 * converts to null.
 */
package app.net.http

import android.util.Log
import com.garritix.store.bean.BaseResult
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

@Parser(name = "Response")
open class ResultParser<T> : TypeParser<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val result: BaseResult<T>? =  response.convertTo(BaseResult::class, *types);
        Log.e("xp_log", "result data: "+ result);
        if(result==null){
            throw ParseException("-1", "result is null", response);
        }else if(result.data==null || result.code!=0){
            throw ParseException(result.code.toString(), result.msg, response);
        }
        return result.data!!
    }
}
