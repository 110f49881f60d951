/*
 * Shows a horizontally centred row of settings cards for updating, contacting, switching between
 * simplified and traditional labels, and resetting the app. buildSettingList fills the shared
 * adapter from the stored "launch" preference and points selectedSetting at the update card.
 * requestVersionInfo then labels that card with the installed version and the result of the server
 * check. Clicks arrive through clickHandler, which matches on each card's display name, so those
 * names must match the ones built in buildSettingList. A reset clears the cache, waits a second,
 * then schedules a relaunch through AlarmManager and kills the process.
 */
package com.garritix.store.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.Gravity
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.ui.presenter.SettingPresenter
import app.util.CacheCleaner
import app.util.LanguagePrefs
import app.store.common.view.UpdateHelper
import com.garritix.store.R
import com.garritix.store.app.App
import com.garritix.store.base.BaseActivity
import com.garritix.store.bean.Setting
import com.garritix.store.bean.VersionInfo
import com.umeng.analytics.MobclickAgent
import rxhttp.RxHttp
import rxhttp.toParser

class SettingActivity : BaseActivity() {

    /**
     * Always the first card of the current list and replaced on each rebuild, so
     * requestVersionInfo writes only to whichever update card exists when it runs.
     */
    var selectedSetting: Setting? = null
    /**
     * Cached check result, assigned from result.data even when the server reports failure; while
     * it stays null, an update click fetches again.
     */
    var versionInfo: VersionInfo? = null
    /**
     * Kept so the update card created by a language switch can get the version back without asking
     * the package manager again.
     */
    var versionName: String = ""

    override fun initData() {

    }

    /**
     * Runs once from onCreate with isShowUpdate false, which only refreshes the update entry's
     * label, and again on click when versionInfo is still null. Passing true also opens the update
     * prompt.
     */
    private fun requestVersionInfo(isShowUpdate: Boolean) {
        versionName = packageManager.getPackageInfo(packageName, 0).versionName
        val versionCode: Int = packageManager.getPackageInfo(packageName, 0).versionCode
        // Depends on buildSettingList having run first; otherwise selectedSetting is null and the
        // version is silently skipped.
        selectedSetting?.version = versionName
        rxLifeScope.launch({
            val result =
                RxHttp.postJson("/api/homepage/checkVersion").add("appCode", versionCode).toParser(VersionInfoParser()).await()
            versionInfo = result.data
            if (result.isSuccess()) {
                result.data?.apply {
                    // Example: installed code 12 and server appCode 13 mark the card as updatable
                    // and, with isShowUpdate true, open the prompt; an appCode of 12 or lower, or
                    // no data at all, marks it as current.
                    if (appCode > versionCode) {
                        selectedSetting?.desc = "点击更新"
                        if (isShowUpdate) {
                            handleVersionInfo(this)
                        }
                    } else {
                        selectedSetting?.desc = "已是最新版本"
                    }
                } ?: kotlin.run {
                    selectedSetting?.desc = "已是最新版本"
                }
            } else {
                selectedSetting?.desc = "版本号获取失败..." + result.msg
            }
            // Only index 0 is redrawn, which is where buildSettingList puts the update card.
            adapter.notifyArrayItemRangeChanged(0, 1)
        }, {
            // Reached when the request or parsing throws; versionInfo keeps whatever value it had
            // before.
            selectedSetting?.desc = "版本号获取失败..." + it.message
            adapter.notifyArrayItemRangeChanged(0, 1)
        })
    }

    private fun buildSettingList() {
        val settings = mutableListOf<Setting>()
        // Any stored value other than "tw", including no stored value, gives the simplified list.
        when (LanguagePrefs.getString("launch", "zh")) {
            "tw" -> {
                selectedSetting = Setting(R.drawable.icon_update, R.drawable.icon_update_foc, "版本更新", "點擊更新")
                settings.add(selectedSetting!!)
                settings.add(Setting(R.drawable.icon_about_us, R.drawable.icon_about_us_foc, "聯係我們", ""))
                settings.add(
                    Setting(
                        R.drawable.icon_yuyan,
                        R.drawable.icon_update_foc,
                        "語言選擇",
                        "繁体 -> 點擊切換"
                    )
                )
                settings.add(Setting(R.drawable.icon_reset, R.drawable.icon_reset_foc, "應用重置", "點擊重置"))

                adapter.clear()
                adapter.addAll(0, settings)
            }

            else -> {
                selectedSetting = Setting(R.drawable.icon_update, R.drawable.icon_update_foc, "版本更新", "点击更新")
                settings.add(selectedSetting!!)
                settings.add(Setting(R.drawable.icon_about_us, R.drawable.icon_about_us_foc, "联系我们", ""))
                settings.add(
                    Setting(
                        R.drawable.icon_yuyan,
                        R.drawable.icon_update_foc,
                        "语言选择",
                        "简体 -> 点击切换"
                    )
                )
                settings.add(Setting(R.drawable.icon_reset, R.drawable.icon_reset_foc, "应用重置", "点击重置"))

                adapter.clear()
                adapter.addAll(0, settings)
            }
        }
    }

    /**
     * The simplified language card stores "tw" and the traditional one stores "zh", so each
     * language click flips the list to the other script.
     */
    val clickHandler: (Setting) -> Unit = { setting ->
        when (setting.name) {
            "版本更新" -> {
                if (versionInfo == null) {
                    requestVersionInfo(true)
                } else {
                    handleVersionInfo(versionInfo!!)
                }
            }

            "语言选择" -> {
                LanguagePrefs.putString(this, "launch", "tw")
                // The rebuild creates a new update card with its initial label, so only the
                // version is carried over here; the last check result is not reapplied.
                buildSettingList()
                selectedSetting?.version = versionName
            }

            "語言選擇" -> {
                LanguagePrefs.putString(this, "launch", "zh")
                buildSettingList()
                selectedSetting?.version = versionName
            }

            "聯係我們", "联系我们" -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            "應用重置" -> {
                CacheCleaner.clearCache(this)
                Toast.makeText(
                    this,
                    "清理完成应用即将重启...",
                    Toast.LENGTH_SHORT
                ).show()
                // The one-second delay lets the toast appear before restartApp ends the process.
                Handler().postDelayed({ restartApp(this) }, 1000)
            }

            "应用重置" -> {
                CacheCleaner.clearCache(this)
                Toast.makeText(this, "清理完成应用即将重启...", Toast.LENGTH_SHORT).show()
                Handler().postDelayed({ restartAppAlt(this) }, 1000)
            }
        }
    }
    /**
     * Created on first access in onCreate, after clickHandler has been initialised, so the
     * presenter receives a ready handler.
     */
    val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(SettingPresenter(clickHandler))
    }

    private fun handleVersionInfo(version: VersionInfo) {
        // Checks again against the installed code, so a cached result at or below it only shows
        // the toast.
        if (packageManager.getPackageInfo(packageName, 0).versionCode < version.appCode) {
            UpdateHelper.showUpdate(this, version)
        } else {
            Toast.makeText(this, "当前已是最新版本，无需更新", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        findViewById<HorizontalGridView>(R.id.gridView).setGravity(Gravity.CENTER_HORIZONTAL)

        val bridgeAdapter = ItemBridgeAdapter(adapter)
        findViewById<HorizontalGridView>(R.id.gridView).setAdapter(bridgeAdapter)

        // Zooms the focused card slightly and does not dim the other cards.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)

        // Must run before requestVersionInfo, which writes into the update card created here.
        buildSettingList()
        requestVersionInfo(false)
    }

    companion object {
        /**
         * The alarm is registered before the process is killed, because nothing in the app runs
         * afterwards to relaunch it; finishAffinity closes this task's activities, and the
         * analytics agent is notified before the kill.
         */
        private fun restartApp(settingActivity: SettingActivity) {
            val intent = settingActivity.packageManager.getLaunchIntentForPackage(
                settingActivity.application.packageName
            )
            val restartIntent = PendingIntent.getActivity(
                settingActivity.applicationContext,
                0,
                intent,
                0
            )
            val mgr =
                settingActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = restartIntent // 1秒钟后重启应用
            settingActivity.finishAffinity()
            MobclickAgent.onKillProcess(App.getContext())
            Process.killProcess(Process.myPid())
        }

        /**
         * Performs the same steps as restartApp; the simplified reset card calls this one.
         */
        private fun restartAppAlt(settingActivity: SettingActivity) {
            val intent = settingActivity.packageManager.getLaunchIntentForPackage(
                settingActivity.application.packageName
            )
            val restartIntent = PendingIntent.getActivity(
                settingActivity.applicationContext,
                0,
                intent,
                0
            )
            val mgr =
                settingActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = restartIntent // 1秒钟后重启应用
            settingActivity.finishAffinity()
            MobclickAgent.onKillProcess(App.getContext())
            Process.killProcess(Process.myPid())
        }
    }

}
