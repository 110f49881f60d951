package com.garritix.store

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.store.common.util.appCachePath
import com.garritix.store.activity.CategoryDetailActivity
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.PointBean
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import server.StoreServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class DetailsTest : StoreTest() {
    private fun open(id: Long) = launch<DetailsNewActivity>(id) { it.appDetails != null }.also { settle(200) }
    private fun btn(a: DetailsNewActivity) = a.findViewById<TextView>(R.id.downloadTv)
    private fun opened(i: Intent?) = i!!.component!!.className to i.getLongExtra("id", 0)

    @Test
    fun showsTheApp() {
        val a = open(1)
        val r = listOf(11L, 12L, 13L).map(StoreServer::reviewCount)
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date(1700000000000))
        assertEquals(listOf("Example Player", "4.5", "高清影视随心看", "一款电视播放器，支持多种格式。", "2.1.0",
            "${StoreServer.downloads(1)}", "23.5M", date, "下载", "4", ".5", "320",
            "画质清晰(${r[0]})  操作流畅(${r[1]})  广告太多(${r[2]})"),
            listOf(R.id.nameTv, R.id.headRatingTv, R.id.descTv, R.id.contentTv, R.id.versionTv, R.id.downloadsTv,
                R.id.appSizeTv, R.id.updateTimeTv, R.id.downloadTv, R.id.detialScope1, R.id.detialScope2,
                R.id.detialScopePeopleNum, R.id.reviewMsg).map { a.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf(2, 2, 3, 2, 2), listOf(a.findViewById<ViewGroup>(R.id.tagLayout).childCount) +
            listOf(R.id.appDetialType1GridView, R.id.appDetialType3GridView, R.id.appDetialType0GridView,
                R.id.appDetialType4GridViewNew).map { a.findViewById<RecyclerView>(it).adapter!!.itemCount })
    }

    @Test
    fun noIdOrNoDataCloses() {
        val a = launch<DetailsNewActivity> { it.isFinishing }
        val b = launch<DetailsNewActivity>(99) { it.isFinishing }
        assertEquals(listOf("获取应用详情失败请重试", "数据出错，请重试"), toasts())
        assertTrue(a.isFinishing && b.isFinishing)
    }

    @Test
    fun downloadFallsBackAndInstalls() {
        val before = StoreServer.downloads(2)
        val a = open(2)
        val seen = mutableListOf<String>()
        btn(a).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) { seen += "$s" }
            override fun beforeTextChanged(s: CharSequence, st: Int, c: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, st: Int, b: Int, c: Int) {}
        })
        btn(a).performClick()
        settle(10000) { StoreServer.downloads(2) > before }
        assertEquals(before + 1, StoreServer.downloads(2))
        assertEquals(listOf("源文件下载失败,使用备用地址重试下载..."), toasts())
        assertTrue("100%" in seen && "${btn(a).text}" == "安装中")
        val i = started(a)!!
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", i.action to i.type)
        assertTrue(File(appCachePath(a), "Example Music_1.3.2.apk").exists())
        btn(a).performClick()
        settle(300)
        assertEquals("当前应用正在安装，请勿重复操作", toasts().last())
    }

    @Test
    fun downloadFailsWithoutStorage() {
        val a = open(2)
        free(1000)
        btn(a).performClick()
        settle(10000) { toasts().size > 1 }
        assertTrue(toasts().last().startsWith("下载失败,错误信息： 999 "))
        assertEquals("下载", btn(a).text)
    }

    @Test
    fun noUpdateTimeAndABrokenDownloadCanBeRetried() {
        val a = open(4)
        assertEquals(listOf("Example Notes", "", "下载") to false,
            listOf(R.id.nameTv, R.id.updateTimeTv, R.id.downloadTv).map { a.findViewById<TextView>(it).text.toString() } to a.isFinishing)
        btn(a).performClick()
        settle(10000) { toasts().size > 1 }
        assertTrue(toasts().last().startsWith("下载失败"))
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnResume(a) }
        assertEquals("下载", btn(a).text)
        assertFalse(File(appCachePath(a), "Example Notes_0.9.0_downloading.apk").exists())
    }

    @Test
    fun buttonFollowsTheAppsState() {
        val a = open(3)
        File(appCachePath(a), "Example Chess_1.0.0_downloading.apk").createNewFile()
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnResume(a) }
        assertEquals("下载中", btn(a).text)
        btn(a).performClick()
        settle(200)
        assertEquals(listOf("当前应用正在后台下载，请勿重复操作"), toasts())

        File(appCachePath(a), "Example Music_1.3.2.apk").createNewFile()
        val b = open(2)
        assertEquals("安装", btn(b).text)
        btn(b).performClick()
        settle(200)
        assertEquals("application/vnd.android.package-archive", started(b)!!.type)

        install("com.example.player", "2.1.0")
        val main = ComponentName("com.example.player", "com.example.player.Main")
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val c = open(1)
        assertEquals("打开", btn(c).text)
        btn(c).performClick()
        settle(200)
        assertEquals(main, started(c)!!.component)
        install("com.example.player", "2.0.0")
        assertEquals("更新", btn(open(1)).text)
    }

    @Test
    fun reviewOfInstalledApp() {
        assertEquals(View.VISIBLE, open(2).findViewById<View>(R.id.commentTv).also { it.performClick() }.visibility)
        assertEquals(listOf("您还没有下载安装该应用"), toasts())
        install("com.example.player", "2.1.0")
        val before = listOf(11L, 12L).map(StoreServer::reviewCount)
        open(1).findViewById<View>(R.id.commentTv).performClick()
        settle(300)
        val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val root = d.window!!.decorView
        assertTrue(texts(root).containsAll(listOf("画质清晰", "操作流畅", "广告太多")))
        click(root, "画质清晰")
        assertTrue((root.findViewById<View>(R.id.item_review_check) as CheckBox).isChecked)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { "评论成功" in toasts() }
        assertEquals(listOf(before[0] + 1, before[1]), listOf(11L, 12L).map(StoreServer::reviewCount))
    }

    @Test
    fun moreInTheCategory() {
        val a = open(1)
        a.findViewById<View>(R.id.moreClassTv).performClick()
        val i = started(a)
        assertEquals(CategoryDetailActivity::class.java.name to 10L, opened(i))
        val c = Robolectric.buildActivity(CategoryDetailActivity::class.java, i).setup().get()
        settle { c.appAdapter.size() > 0 }
        settle(200)
        val root = c.window.decorView
        assertEquals(listOf("Example Player", "Example Music"), texts(root))
        click(root, "Example Music")
        assertEquals(DetailsNewActivity::class.java.name to 2L, opened(started(c)))
    }

    @Test
    fun dpadStaysInTheRows() {
        val a = open(1)
        fun key(row: Int, item: Int, code: Int): Boolean {
            a.findViewById<RecyclerView>(row).getChildAt(item).requestFocus()
            return a.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
        }
        val (l, r) = KeyEvent.KEYCODE_DPAD_LEFT to KeyEvent.KEYCODE_DPAD_RIGHT
        val (movie, shot) = R.id.appDetialType1GridView to R.id.appDetialType3GridView
        assertEquals(listOf(true, true, true, true, false),
            listOf(key(movie, 0, l), key(movie, 1, r), key(shot, 0, l), key(shot, 2, r), key(shot, 1, r)))
    }

    @Test
    fun pointShownAfterDownload() {
        Hawk.put("PointBean", listOf(PointBean(3, "积分+1", ""), PointBean(7, "积分+10", "")))
        val a = open(1)
        val p = a.findViewById<View>(R.id.pointLayout)
        btn(a).performClick()
        settle(10000) { p.isShown }
        assertEquals(listOf("积分+10"), texts(p))
        Hawk.put("PointBean", listOf(PointBean(7, "", "http://oss.example/point/p.png")))
        btn(open(3)).performClick()
        settle(10000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun cardsOpenTheirDetails() {
        val a = open(1)
        a.findViewById<HorizontalGridView>(R.id.appDetialType0GridView).getChildAt(0).performClick()
        assertEquals(DetailsNewActivity::class.java.name to 3L, opened(started(a)))
        a.findViewById<HorizontalGridView>(R.id.appDetialType4GridViewNew).getChildAt(0).performClick()
        assertEquals(DetailsNewActivity::class.java.name to 2L, opened(started(a)))
    }
}
