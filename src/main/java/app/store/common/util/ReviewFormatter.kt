package app.store.common.util

import com.garritix.store.bean.AppDetailsReview

/** The review summary: each review with its count, e.g. "画面清晰(12)  操作流畅(3)". */
class ReviewFormatter {
    fun format(list: List<AppDetailsReview>): String = list.joinToString("  ") { "${it.name}(${it.num})" }
}
