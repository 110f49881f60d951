package com.garritix.store

import androidx.leanback.widget.VerticalGridView
import com.garritix.store.activity.RankingActivity
import com.garritix.store.bean.ChartsDetailsEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class RankingTest : StoreTest() {
    @Test
    fun chartsOfTheGroupWithTheRequestedChartSelected() {
        val activity = launch<RankingActivity>(2) { it.contentAdapter.size() > 0 }
        assertEquals(listOf("游戏榜", "新品榜", "全部分类"), texts(activity.findViewById(R.id.titleRv)))
        assertEquals(1, activity.findViewById<VerticalGridView>(R.id.titleRv).selectedPosition)
        val entries = (0 until activity.contentAdapter.size()).map { activity.contentAdapter[it] as ChartsDetailsEntity }
        assertEquals(listOf("Example Chess" to 1, "Example Player" to 2), entries.map { it.showName to it.sort })
    }
}
