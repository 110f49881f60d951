// The start (README's start command): runs the store server stand-in and shows one of the app's
// screens under Robolectric, which plays the Android host. Example: RankingActivity id=2 keys=DPAD_DOWN
package start

import org.junit.runner.JUnitCore
import server.StoreServer
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    val port = StoreServer.start()
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", port.toString())
    System.setProperty("start.args", args.joinToString(" "))
    val result = JUnitCore.runClasses(Screen::class.java)
    result.failures.forEach { println(it.trace) }
    StoreServer.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
