// Stand-in for Hawk under a short name: g() is Hawk.get.
package b.f.a

import com.orhanobut.hawk.Hawk

object h_2 {
    fun <T> g(key: String): T? = Hawk.get(key)
}
