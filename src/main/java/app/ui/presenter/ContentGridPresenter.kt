/*
 * Supplies a Leanback vertical grid presenter whose view holders wrap a ContentVerticalGridView
 * rather than the default grid view.
 */
package app.ui.presenter

import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridPresenter
import com.garritix.store.widgets.ContentVerticalGridView

class ContentGridPresenter() : VerticalGridPresenter() {
    override fun createGridViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ContentVerticalGridView(parent.context))
    }
}
