/*
 * Drives SettingActivity through its four entries: version update, contact, language and reset.
 * The version check result appears in the first grid cell as a second text once it arrives.
 * checked turns true as soon as that text is no longer 点击更新. The tests vary the installed version
 * code, break the proxy port and switch the language stored under launch. They also check the
 * update download, the About screen, and a reset that clears the cache, kills the process and
 * schedules a restart.
 */
package com.garritix.store

import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.os.Process
import androidx.leanback.widget.HorizontalGridView
import app.store.common.util.appCachePath
import app.util.LanguagePrefs
import com.garritix.store.activity.AboutActivity
import com.garritix.store.activity.RankingActivity
import com.garritix.store.activity.SettingActivity
import com.garritix.store.bean.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.net.ServerSocket

class SettingTest : StoreTest() {
    private fun grid(a: SettingActivity) = a.findViewById<HorizontalGridView>(R.id.gridView)
    private fun names(a: SettingActivity) = (0 until a.adapter.size()).map { (a.adapter[it] as Setting).name }
    private fun update(a: SettingActivity) = grid(a).findViewHolderForAdapterPosition(0)?.itemView?.let(::texts).orEmpty()
    /**
     * A missing second text counts as unchecked, like the 点击更新 placeholder.
     */
    private fun checked(a: SettingActivity) = update(a).getOrElse(1) { "点击更新" } != "点击更新"
    private fun root(a: SettingActivity) = a.window.decorView

    @Test
    fun fourEntriesShowInstalledVersionAndCheckResult() {
        val a = launch<SettingActivity> { it.versionInfo != null }
        assertEquals(listOf("版本更新", "联系我们", "语言选择", "应用重置"), names(a))
        assertEquals(listOf("版本更新1.0.0", "点击更新"), update(a))
    }

    @Test
    fun failedCheckOrNoNewerVersion() {
        // Points the proxy at a port that was just closed, so nothing listens and the check fails;
        // the real port comes back even if launch throws.
        System.setProperty("http.proxyPort", ServerSocket(0).use { it.localPort }.toString())
        val failed = try {
            launch<SettingActivity>(done = ::checked)
        } finally {
            System.setProperty("http.proxyPort", port.toString())
        }
        assertTrue(update(failed)[1].startsWith("版本号获取失败..."))
        // With version code 5 installed, the offered version is not newer, so the cell reads
        // 已是最新版本 and a click only toasts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 5
        val a = launch<SettingActivity>(done = ::checked)
        assertEquals("已是最新版本", update(a)[1])
        click(root(a), update(a)[0])
        assertEquals("当前已是最新版本，无需更新", toasts().last())
    }

    @Test
    fun updatePromptDownloadsAndInstalls() {
        val a = launch<SettingActivity> { it.versionInfo != null }
        click(root(a), "版本更新1.0.0")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).title)
        // Confirming starts the download; once the dialog closes, an install view intent with the
        // package-archive type is expected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { !dialog.isShowing }
        val intent = started(a)!!
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", intent.action to intent.type)
        // Expected size 4096 plus 1024 per character of store-1.1.0: 4096 + 11 * 1024 = 15360
        // bytes.
        assertEquals(4096L + 1024 * "store-1.1.0".length, File(appCachePath(a), "update_2.apk").length())
    }

    @Test
    fun languageSwitchIsRebuiltAndKept() {
        val a = launch<SettingActivity>()
        // The language entry toggles between simplified (zh) and traditional (tw) labels, rebuilds
        // the list and stores the choice under launch; a new activity starts from the stored
        // value, so toggling again returns to zh.
        click(root(a), "语言选择")
        settle(300)
        assertEquals(listOf("版本更新", "聯係我們", "語言選擇", "應用重置"), names(a))
        assertTrue("語言選擇" in texts(root(a)))
        assertEquals("tw", LanguagePrefs.getString(app, "launch"))
        val b = launch<SettingActivity>()
        click(root(b), "語言選擇")
        settle(300)
        assertTrue("语言选择" in texts(root(b)))
        assertEquals("zh", LanguagePrefs.getString(app, "launch"))
    }

    @Test
    fun contactOpensAbout() {
        val a = launch<SettingActivity>()
        click(root(a), "联系我们")
        val about = Robolectric.buildActivity(AboutActivity::class.java, started(a)).setup().get()
        assertTrue(app.getString(R.string.contact) in texts(about.window.decorView))
    }

    @Test
    fun resetClearsCacheAndRestartsInBothLanguages() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Reset is clicked under both label languages; killed-process records are cleared each
        // round so wasKilled reflects only that round.
        for ((lang, label) in listOf("zh" to "应用重置", "tw" to "應用重置")) {
            LanguagePrefs.putString(app, "launch", lang)
            ShadowProcess.clearKilledProcesses()
            val a = launch<SettingActivity>()
            val junk = File(a.cacheDir, "junk").apply { writeText("x") }
            // Selecting position 3 brings the reset entry into view so click can find its label.
            grid(a).selectedPosition = 3
            settle(300)
            click(root(a), label)
            assertFalse(junk.exists())
            assertEquals("清理完成应用即将重启...", toasts().last())
            settle { ShadowProcess.wasKilled(Process.myPid()) }
            assertTrue(ShadowProcess.wasKilled(Process.myPid()) && a.isFinishing)
            // The restart comes from the alarm's PendingIntent, which must target RankingActivity.
            val restart = shadowOf(alarms.getNextScheduledAlarm()!!.operation).savedIntent
            assertEquals(RankingActivity::class.java.name, restart.component!!.className)
        }
    }
}
