// Stand-in for kotlinx-coroutines' Dispatchers under a short name: e() is Dispatchers.Main.
package g.b

import kotlinx.coroutines.Dispatchers

object f1 {
    fun e() = Dispatchers.Main
}
