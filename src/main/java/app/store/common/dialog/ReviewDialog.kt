package app.store.common.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.store.common.presenter.DetailsItemPresenter
import com.garritix.store.bean.AppDetailsReview

/** Lists the reviews to check; "提交" hands the list back with its checked ones. */
object ReviewDialog {
    /** Toggles a row's check box: DetailsNewActivity hands its ReviewCheckListener on here. */
    var checkListener: ItemBridgeAdapter.AdapterListener? = null

    fun show(context: Context, list: List<AppDetailsReview>, onSubmit: (List<AppDetailsReview>) -> Unit) {
        val rows = ArrayObjectAdapter(DetailsItemPresenter()).apply { addAll(0, list) }
        val grid = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ItemBridgeAdapter(rows).apply { setAdapterListener(checkListener) }
        }
        AlertDialog.Builder(context)
            .setTitle("评论")
            .setView(grid)
            .setPositiveButton("提交") { _, _ -> onSubmit(list) }
            .setNegativeButton("取消", null)
            .show()
    }
}
