/*
 * Exercises the app's HTTP stack against the in-process store server, which StoreTest sets up as
 * the proxy. Each call goes through RxHttp and ResultParser, and then StoreServer.lastRequest()
 * shows what actually went over the wire. The tests cover body fields, common parameters and the
 * channel, the free-space check before a download, host choice from the cached API config and for
 * version checks, and the code and data rules of the parser. Static caches that a test changes are
 * reset in finally blocks.
 */
package com.garritix.store

import app.net.http.NetworkConfig
import app.net.http.ResultParser
import app.util.LanguagePrefs
import com.garritix.store.bean.AppDetails
import com.garritix.store.bean.ChartsEntity
import com.garritix.store.bean.VersionInfo
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.exception.ParseException
import server.StoreServer
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

class NetworkTest : StoreTest() {
    /**
     * Blocks the test thread until the parsed list arrives.
     */
    private fun charts(group: Long) = runBlocking {
        RxHttp.postJson("/api/charts/list").add("groupId", group).toParser(object : ResultParser<List<ChartsEntity>>() {}).await()
    }

    /**
     * The request text serves as both the assertion message and the searched text, so a failed
     * contains check prints the whole request.
     */
    private fun last() = StoreServer.lastRequest()

    @Test
    fun encryptedBodyAndAnswer() {
        val app1 = runBlocking { RxHttp.postJson("/api/app/info").add("id", 1L).toParser(object : ResultParser<AppDetails>() {}).await() }
        assertEquals("Example Player", app1.appName)
        assertTrue(last(), last().contains("\"id\":1"))
    }

    @Test
    fun commonParamsAndChannel() {
        assertEquals(listOf("游戏榜", "新品榜"), charts(2).map { it.title })
        // Each fragment must appear in the recorded request: the _format=1 query, the device type
        // and channel entries, and the method and time fields.
        listOf("http://api.example/api/charts/list?_format=1", "Devicetype=[android]", "Channel=[D1_kjn_store]", "\"method\":\"post\"", "\"time\":")
            .forEach { assertTrue(last(), last().contains(it)) }
        try {
            // Nulling channelCache makes the channel be read again from the UMENG_CHANNEL metadata
            // changed below, so "kukan" gives 19_kjn_kukan instead of D1_kjn_store; the finally
            // block clears it again for other tests.
            ReflectionHelpers.setStaticField(NetworkConfig::class.java, "channelCache", null)
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
                .applicationInfo!!.metaData.putString("UMENG_CHANNEL", "kukan")
            charts(2)
            assertTrue(last(), last().contains("Channel=[19_kjn_kukan]"))
        } finally {
            ReflectionHelpers.setStaticField(NetworkConfig::class.java, "channelCache", null)
        }
    }

    @Test
    fun downloadNeedsTwiceTheSizeFree() {
        val path = File(app.cacheDir, "app1.apk").path
        fun get() = runBlocking { RxHttp.get("http://cdn.example/apk/app1.apk").toDownload(path, EmptyCoroutineContext) {}.awaitResult() }
        // The 8192-byte file needs twice its size free: one byte short (16383) fails with a
        // message holding 999, and exactly 16384 succeeds and writes all 8192 bytes.
        free(2 * 8192 - 1)
        assertTrue(get().exceptionOrNull()!!.message!!.contains("999"))
        free(2 * 8192)
        assertEquals(path, get().getOrThrow())
        assertEquals(8192L, File(path).length())
    }

    @Test
    fun cachedApiConfigSendsToItsHost() {
        // The cached entry maps this path to cfg.example, which takes effect after initialize; an
        // empty cache plus a new initialize sends the same request back to api.example.
        LanguagePrefs.putString(app, "key_api_config_cache", """[{"path":"/api/charts/list","host":"cfg.example"}]""")
        NetworkConfig.initialize(app)
        charts(2)
        assertTrue(last(), last().startsWith("http://cfg.example/api/charts/list"))
        LanguagePrefs.putString(app, "key_api_config_cache", "")
        NetworkConfig.initialize(app)
        charts(2)
        assertTrue(last(), last().startsWith("http://api.example/"))
    }

    @Test
    fun checkVersionGoesToUpdateHost() {
        // Expected to go to update.example rather than the default api host.
        val v = runBlocking { RxHttp.postJson("/api/homepage/checkVersion").add("appCode", 1).toParser(object : ResultParser<VersionInfo>() {}).await() }
        assertEquals(2, v.appCode)
        assertTrue(last(), last().startsWith("http://update.example/"))
    }

    @Test
    fun resultParserWantsCodeZeroAndData() {
        // Builds a 200 response by hand so onParse runs without any network.
        fun parse(json: String) = object : ResultParser<String>() {}.onParse(Response.Builder()
            .request(Request.Builder().url("http://api.example/").build()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(json.toResponseBody()).build())
        assertEquals("x", parse("""{"code":0,"data":"x"}"""))
        // A non-zero code throws ParseException carrying that code as a string; code 0 without a
        // data field also throws.
        assertEquals("1", assertThrows(ParseException::class.java) { parse("""{"code":1,"msg":"m","data":"x"}""") }.code)
        assertThrows(ParseException::class.java) { parse("""{"code":0,"msg":"ok"}""") }
    }
}
