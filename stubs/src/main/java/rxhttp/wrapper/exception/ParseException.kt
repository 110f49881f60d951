// Stand-in for RxHttp's ParseException: a parse failure with the server's code and message.
package rxhttp.wrapper.exception

import h.d0
import java.io.IOException

class ParseException(val code: String, message: String?, response: d0) : IOException(message)
