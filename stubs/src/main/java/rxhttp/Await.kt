// Stand-in for RxHttp's coroutine extensions: awaits parsed on Dispatchers.IO, results, streamed downloads.
package rxhttp

import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.TypeParser

interface IAwait<T> {
    suspend fun await(): T
}

fun <T> RxHttp.toParser(parser: TypeParser<T>): IAwait<T> = object : IAwait<T> {
    // The blocking call runs on Dispatchers.IO, and cancelling the coroutine does not cancel it,
    // unlike RxHttp's enqueued await.
    override suspend fun await() = withContext(Dispatchers.IO) { execute().use { parser.onParse(it) } }
}

suspend fun <T> IAwait<T>.awaitResult(): Result<T> = runCatching { await() }

suspend fun <T> IAwait<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = awaitResult().onSuccess(onSuccess)

// Streams the body to destPath, calling progress (percent) on context; gives the path.
fun RxHttp.toDownload(destPath: String, context: CoroutineContext, progress: (suspend (Progress) -> Unit)? = null): IAwait<String> =
    object : IAwait<String> {
        override suspend fun await() = withContext(Dispatchers.IO) {
            execute().use { r ->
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
                                // Only the percent is passed, while RxHttp's Progress also carries
                                // current and total size.
                                withContext(context) { progress(Progress(pct)) }
                            }
                        }
                    }
                }
                destPath
            }
        }
    }
