// Stand-in for RxHttp's annotations (read by its code generator; kept here as markers).
package rxhttp.wrapper.annotation

annotation class Parser(val name: String)

annotation class OkClient(val className: String, val name: String)
