/*
 * Launches RankingActivity against the store server's chart data and checks the title column, the
 * content grid, the background and clicks. entries reads the activity's contentAdapter as
 * ChartsDetailsEntity rows, and titles finds the title grid. The id extra chooses the chart group.
 * An id of 2 selects the second title and no id selects the first, while ids 5 and 7 close the
 * activity with a toast.
 */
package com.garritix.store

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.VerticalGridView
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.activity.RankingActivity
import com.garritix.store.bean.ChartsDetailsEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

class RankingTest : StoreTest() {
    private fun entries(a: RankingActivity) =
        (0 until a.contentAdapter.size()).map { a.contentAdapter[it] as ChartsDetailsEntity }

    private fun titles(a: RankingActivity) = a.findViewById<VerticalGridView>(R.id.titleRv)

    @Test
    fun chartsOfTheGroupWithTheRequestedChartSelected() {
        // With id 2 the title list ends in 全部分类 and position 1 is selected; the chart behind it
        // holds two entries with sorts 1 and 2.
        val activity = launch<RankingActivity>(2) { it.contentAdapter.size() > 0 }
        assertEquals(listOf("游戏榜", "新品榜", "全部分类"), texts(activity.findViewById(R.id.titleRv)))
        assertEquals(1, activity.findViewById<VerticalGridView>(R.id.titleRv).selectedPosition)
        assertEquals(listOf("Example Chess" to 1, "Example Player" to 2), entries(activity).map { it.showName to it.sort })
    }

    @Test
    fun noIdSelectsFirstChartEmptyOrUnknownGroupCloses() {
        val first = launch<RankingActivity> { it.contentAdapter.size() > 0 }
        assertEquals(listOf("热门榜", "新品榜", "全部分类"), texts(titles(first)))
        assertEquals(0, titles(first).selectedPosition)
        assertEquals(listOf(1, 2, 3, 4), entries(first).map { it.sort })
        // Id 5 gives an empty result and id 7 a failing one; either way the activity finishes, and
        // the last toast says which case it was.
        for ((id, toast) in listOf(5L to "暂无数据", 7L to "请求出错")) {
            val a = launch<RankingActivity>(id) { it.isFinishing }
            assertTrue(a.isFinishing)
            assertEquals(toast, toasts().last())
        }
    }

    @Test
    fun movingBetweenTitlesShowsThatChart() {
        val a = launch<RankingActivity> { it.contentAdapter.size() == 4 }
        val content = a.findViewById<VerticalGridView>(R.id.contentRv)
        // Only the fourth row shows its number on ivTypeFirst; the first three rows leave it
        // empty.
        val badges = (0 until content.childCount).map { content.getChildAt(it).findViewById<Button>(R.id.ivTypeFirst).text.toString() }
        assertEquals(listOf("", "", "", "4"), badges)
        // Selecting title 1 reloads two entries, marks that title view selected and the old one
        // unselected, and gives the content grid a layout animation; title 2, the 全部分类 entry,
        // leaves the content empty.
        titles(a).selectedPosition = 1
        settle { a.contentAdapter.size() == 2 }
        assertEquals(listOf("Example Chess", "Example Player"), entries(a).map { it.showName })
        assertTrue(titles(a).findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertFalse(titles(a).findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        assertNotNull(content.layoutAnimation)
        titles(a).selectedPosition = 2
        settle(500)
        assertEquals(0, a.contentAdapter.size())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun selectedEntryPictureBecomesBackground() {
        val a = launch<RankingActivity>(2) { true }
        settle(10000) { background(a) != null }
        val bitmap = background(a)!!
        // The left edge keeps the fixed dark color; the top-right pixel must equal the low 24 bits
        // of the hashCode of the selected entry's picture path.
        assertEquals(Color.rgb(24, 29, 46), bitmap.getPixel(0, 0))
        assertEquals("/bg/app3.jpg".hashCode() and 0xffffff, bitmap.getPixel(bitmap.width - 1, 0) and 0xffffff)
    }

    /**
     * Null until the background holds a drawable answering getBitmap; runCatching turns any other
     * drawable into null, so settle keeps waiting.
     */
    private fun background(a: RankingActivity) = BackgroundManager.getInstance(a).drawable
        ?.let { runCatching { ReflectionHelpers.callInstanceMethod<Bitmap>(it, "getBitmap") }.getOrNull() }

    @Test
    fun clickingEntryOpensDetails() {
        val a = launch<RankingActivity>(2) { it.contentAdapter.size() > 0 }
        // Child 1 is the second row, whose details id is 1.
        settle(300)
        a.findViewById<VerticalGridView>(R.id.contentRv).getChildAt(1).performClick()
        val intent = started(a)!!
        assertEquals(DetailsNewActivity::class.java.name, intent.component!!.className)
        assertEquals(1L, intent.getLongExtra("id", 0))
    }
}
