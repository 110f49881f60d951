// Stand-in for RxHttp's ParseException: a parse failure with the server's code and message.
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Response

class ParseException(val code: String, message: String?, response: Response) : IOException(message)
