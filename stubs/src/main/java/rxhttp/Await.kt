// Stand-in for RxHttp's coroutine extensions: awaits parsed on Dispatchers.IO, results, streamed downloads.
package rxhttp

import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import l.RxReq
import l.b0.k.k_2

interface Await<T> {
    suspend fun j(): T
}

class Progress(private val percent: Int) {
    fun b() = percent
}

fun <T> RxReq.h0(parser: k_2<T>): Await<T> = object : Await<T> {
    override suspend fun j() = withContext(Dispatchers.IO) { call().let { r -> r.raw.use { parser.a(r) } } }
}

fun <T> RxReq.toParser(parser: k_2<T>) = h0(parser)

suspend fun <T> Await<T>.f(): Result<T> = runCatching { j() }

suspend fun <T> Await<T>.g(onSuccess: (T) -> Unit): Result<T> = f().onSuccess(onSuccess)

// Streams the body to destPath, calling progress (percent) on context; gives the path.
fun RxReq.O(destPath: String, context: CoroutineContext, progress: (suspend (Progress) -> Unit)? = null): Await<String> =
    object : Await<String> {
        override suspend fun j() = withContext(Dispatchers.IO) {
            call().raw.use { r ->
                val body = r.body!!
                val total = body.contentLength()
                val file = File(destPath).apply { parentFile?.mkdirs() }
                var done = 0L
                var last = -1
                body.byteStream().use { input ->
                    file.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            val pct = if (total > 0) (done * 100 / total).toInt() else 0
                            if (progress != null && pct != last) {
                                last = pct
                                withContext(context) { progress(Progress(pct)) }
                            }
                        }
                    }
                }
                destPath
            }
        }
    }
