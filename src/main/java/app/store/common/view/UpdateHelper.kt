package app.store.common.view

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.store.common.util.PkgUtils
import app.store.common.util.appCachePath
import com.garritix.store.bean.VersionInfo
import com.rxlife.coroutine.RxLifeScope
import kotlinx.coroutines.Dispatchers
import rxhttp.RxHttp
import rxhttp.toDownload

/** The update prompt: its confirm downloads the new APK, showing the progress, and installs it. */
object UpdateHelper {
    fun showUpdate(activity: Activity, versionInfo: VersionInfo) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${versionInfo.versionName}")
            .setMessage(versionInfo.content)
            .setPositiveButton("立即更新", null)
            .setNegativeButton("以后再说", null)
            .show()
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener {
            button.isEnabled = false
            RxLifeScope().launch({
                val path = "${appCachePath(activity)}/update_${versionInfo.appCode}.apk"
                RxHttp.get(versionInfo.downloadUrl).toDownload(path, Dispatchers.Main) { button.text = "${it.progress}%" }.await()
                dialog.dismiss()
                PkgUtils.installApk(activity, Handler(Looper.getMainLooper()), path) {}
            }, {
                button.isEnabled = true
                button.text = "立即更新"
                Toast.makeText(activity, "下载失败：${it.message}", Toast.LENGTH_SHORT).show()
            })
        }
    }
}
