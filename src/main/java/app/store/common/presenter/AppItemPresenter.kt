package app.store.common.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.presenter.TypeCommon2Presenter
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.ChannelGroupDetails
import j.e.a.d1.a_2

/** A ChannelGroupDetails card drawn by [card]; a click opens that app's details. */
open class AppItemPresenter(private val card: Presenter = TypeCommon2Presenter()) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = card.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        card.onBindViewHolder(viewHolder, item)
        viewHolder.view.setOnClickListener {
            a_2.k(it.context, DetailsNewActivity::class.java, arrayOf("id" to (item as ChannelGroupDetails).appId))
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = card.onUnbindViewHolder(viewHolder)
}
