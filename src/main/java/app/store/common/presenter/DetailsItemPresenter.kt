package app.store.common.presenter

import android.widget.CheckBox
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import com.garritix.store.R
import com.garritix.store.bean.AppDetailsReview

/** A review row of the review dialog; the row's tag is its review. */
class DetailsItemPresenter : BaseItemPresenter() {
    override fun getLayoutResId(): Int = R.layout.item_review

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        item as AppDetailsReview
        viewHolder.view.tag = item
        viewHolder.view.findViewById<CheckBox>(R.id.item_review_check).run {
            text = item.name
            isChecked = item.isChecked
        }
    }
}
