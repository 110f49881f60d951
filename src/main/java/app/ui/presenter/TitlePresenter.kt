package app.ui.presenter

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import com.garritix.store.bean.ChartsEntity
import com.garritix.store.bean.Header

/** A chart's title, or the Header that follows the charts. */
class TitlePresenter : BaseItemPresenter() {
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_type_header_layout

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = if (item is ChartsEntity) item.title else (item as Header).name
    }
}
