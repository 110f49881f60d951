// Stand-in for a helper library's activity starter under a short name: starts cls with the pairs as extras.
package j.e.a.d1

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object a_2 {
    fun k(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, cls)
        for ((key, value) in params) {
            if (value is Parcelable) intent.putExtra(key, value) else intent.putExtra(key, value as Serializable?)
        }
        context.startActivity(intent)
    }
}
