// The host's part for the start: launches the named activity with its extras, sets the device's
// state, sends the D-pad keys and prints what the screen shows after each step.
package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RatingBar
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class Screen {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts the toasts already printed, so each report prints only the new ones.
     */
    private var toastsSeen = 0

    @Test
    fun show() {
        // start.args holds the activity's simple name first, then key=value options such as "id=3
        // keys=DPAD_DOWN,DPAD_CENTER free=20000".
        val words = System.getProperty("start.args", "").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        // A word without = maps to itself as both key and value; a repeated key keeps its last
        // value.
        val opts = words.drop(1).associate { it.substringBefore('=') to it.substringAfter('=') }
        // Free space defaults to 8,000,000,000 bytes, cut to whole blocks on both storage roots.
        val blocks = ((opts["free"] ?: "8000000000").toLong() / ShadowStatFs.BLOCK_SIZE).toInt()
        listOf(Environment.getExternalStorageDirectory(), Environment.getDataDirectory())
            .forEach { ShadowStatFs.registerStats(it, blocks, blocks, blocks) }
        // installed is a comma list of package:version; "a.b:1.0" installs a.b at version 1.0 with
        // a launcher activity a.b.Main.
        opts["installed"]?.split(',')?.forEach {
            val main = ComponentName(it.substringBefore(':'), it.substringBefore(':') + ".Main")
            shadowOf(app.packageManager).run {
                installPackage(PackageInfo().apply {
                    packageName = main.packageName
                    versionName = it.substringAfter(':')
                })
                // An installed app has a launcher activity, which "打开" starts.
                addActivityIfNotPresent(main)
                addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
        }
        // With no first word, RankingActivity is launched.
        val intent = Intent().setClassName(app, "com.garritix.store.activity." + (words.firstOrNull() ?: "RankingActivity"))
        opts["id"]?.let { intent.putExtra("id", it.toLong()) }
        var activity = launch(intent, "start")
        opts["keys"]?.split(',')?.forEach { key ->
            val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
            // A showing dialog gets the key first; otherwise the current activity's window gets
            // it.
            val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: activity.window
            // Down and up are sent as a pair, and only the down result decides whether focus
            // moves.
            val handled = window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            // The focus move that Android's input stage makes for an arrow key nothing handled.
            val direction = mapOf(
                KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT
            )[code]
            // Focus moves in the arrow's direction from the focused view only when nothing handled
            // the key.
            if (!handled && direction != null) window.currentFocus?.focusSearch(direction)?.requestFocus(direction)
            // report may return a newly opened activity, which then receives the following keys.
            activity = report(activity, key)
        }
    }

    /**
     * The class comes from the intent's component, so the intent must name one; the activity is
     * built, set up and reported under the step label.
     */
    private fun launch(intent: Intent, step: String): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return report(Robolectric.buildActivity(cls, intent).setup().get(), step)
    }

    /** Lets the main looper and the network settle, prints the screen, follows an intent into this app. */
    private fun report(activity: Activity, step: String): Activity {
        // Thirty rounds of 100 ms looper time plus 100 ms of sleep, about three seconds, with no
        // early exit.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        // Each report prints lines starting with ==, screen:, toast:, dialog: and intent:.
        println("== $step: ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (closed)" else "")
        println("screen: " + texts(activity.window.decorView).joinToString(" | "))
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { println("toast: " + ReflectionHelpers.getField<String>(shadowOf(it), "text")) }
        toastsSeen = toasts.size
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("dialog: " + texts(it.window!!.decorView).joinToString(" | "))
        }
        var next = activity
        // Drains every intent the activity started; those in this app's package are launched and
        // reported as opened, and the last of them becomes the returned activity.
        while (true) {
            val started = shadowOf(activity).nextStartedActivity ?: break
            println("intent: $started " + (started.extras?.let { e -> e.keySet().associateWith { e.get(it) } } ?: ""))
            if (started.component?.packageName == app.packageName) next = launch(started, "opened")
        }
        return next
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Ratings print as a star plus the number, and check boxes or switches print with [x] or [
        // ].
        view is RatingBar -> listOf("★" + view.rating)
        view is CompoundButton -> listOf((if (view.isChecked) "[x] " else "[ ] ") + view.text)
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
