package app.store.common.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.presenter.TypeCommon2Presenter
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.ChannelGroupDetails
import org.jetbrains.anko.startActivity

/** A ChannelGroupDetails card drawn by [card]; a click opens that app's details. */
open class AppItemPresenter(private val card: Presenter = TypeCommon2Presenter()) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = card.onCreateViewHolder(parent)

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        card.onBindViewHolder(viewHolder, item)
        viewHolder.view.setOnClickListener {
            it.context.startActivity<DetailsNewActivity>("id" to (item as ChannelGroupDetails).appId)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = card.onUnbindViewHolder(viewHolder)
}
