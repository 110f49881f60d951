// Stand-in for RxHttp's CookieStore: an okhttp3.CookieJar keeping each host's cookies in a file under dir.
package rxhttp.wrapper.cookie

import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Each save rereads the host's file, replaces cookies with the same name, domain and path, and
 * drops expired ones.
 */
class CookieStore(private val dir: File) : CookieJar {
    private fun read(url: HttpUrl): List<Cookie> {
        val f = File(dir, url.host)
        if (!f.exists()) return emptyList()
        return f.readLines().mapNotNull { Cookie.parse(url, it) }.filter { it.expiresAt > System.currentTimeMillis() }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val kept = read(url).filter { o -> cookies.none { it.name == o.name && it.domain == o.domain && it.path == o.path } }
        dir.mkdirs()
        File(dir, url.host).writeText((kept + cookies).filter { it.expiresAt > System.currentTimeMillis() }.joinToString("\n"))
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl) = read(url).filter { it.matches(url) }
}
