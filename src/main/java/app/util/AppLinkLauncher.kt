package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object AppLinkLauncher {
    fun launch(context: Context, link: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
