/*
 * Base for the Robolectric tests on a 960x540 television configuration. Before each test it starts
 * the store server while port is still 0. It then routes plain HTTP through that server as a
 * proxy, reports plenty of free space and clears FileProvider's cache. The helpers launch an
 * activity with an optional id extra and run the main looper until a condition holds. Others read
 * toasts, the next started intent and the visible texts, or click by text.
 */
package com.garritix.store

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import server.StoreServer
import java.time.Duration

/** Shared by the tests: the store server stand-in as the app's proxy, the device's state, settling, the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
abstract class StoreTest {
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun serve() {
        // port lives in the companion, so later tests reuse the first server; SettingTest changes
        // the proxy port and then restores it from this value.
        if (port == 0) port = StoreServer.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        // 8,000,000,000 bytes, so downloads pass the free-space check unless a test lowers it with
        // free.
        free(8_000_000_000)
        // FileProvider keeps the first test's cache root
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    fun free(bytes: Long) {
        // Bytes are cut to whole blocks, rounding down, and the same count is registered as total,
        // free and available on both external storage and the data directory.
        val blocks = (bytes / ShadowStatFs.BLOCK_SIZE).toInt()
        listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory())
            .forEach { ShadowStatFs.registerStats(it, blocks, blocks, blocks) }
    }

    fun install(pkg: String, version: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = pkg; versionName = version })

    /** Runs the main looper, its clock going on, until [done] holds or [ms] have passed. */
    fun settle(ms: Long = 3000, done: () -> Boolean = { false }) {
        // The deadline uses wall-clock time; each round advances the looper clock by 50 ms, checks
        // done, then sleeps 20 ms of real time for work running off the main thread.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * Inline and reified so T::class.java works; done is noinline because it is called from inside
     * another lambda.
     */
    inline fun <reified T : Activity> launch(id: Long? = null, noinline done: (T) -> Boolean = { false }): T {
        val intent = Intent(app, T::class.java)
        id?.let { intent.putExtra("id", it) }
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        settle { done(activity) }
        return activity
    }

    /**
     * Toast text is read from the shadow's text field by reflection.
     */
    fun toasts(): List<String> = shadowOf(app).shownToasts.map { ReflectionHelpers.getField<String>(shadowOf(it), "text") }

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The texts of the visible views, in order. */
    fun texts(view: View): List<String> = when {
        // A hidden view contributes nothing, and neither do its children; blank texts are skipped.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Clicks the clickable view that holds [text]. */
    fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no view shows $text")
        // Climbs to the nearest clickable ancestor; if none is clickable, the cast fails once the
        // parent is not a View.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /**
     * Depth-first, and the first match wins; unlike texts, it also finds hidden views.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    companion object {
        var port = 0
    }
}
