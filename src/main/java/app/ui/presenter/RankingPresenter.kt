/*
 * Binds ChannelGroupDetails items into a wide ranking banner by loading each item's showIcon with
 * Glide into a RoundImageView.
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.garritix.store.R
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class RankingPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Any item that is not a ChannelGroupDetails makes this cast throw ClassCastException.
        item as ChannelGroupDetails
        // The image is center-cropped to a 900 x 200 dp target and cross-fades in over 600 ms,
        // with the default shape shown until it arrives.
        Glide.with(viewHolder.view)
            .load(item.showIcon.toString()).transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .centerCrop()
                    .override(
                        viewHolder.view.context.dip(900),
                        viewHolder.view.context.dip(200)
                    )
                    .placeholder(com.kjnapk.store.R.drawable.bg_shape_default)

            )
            .into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
    }

    /**
     * Adds no listeners of its own, so clicks behave as set up by BaseItemPresenter.
     */
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.item_type_ranking_layout
    }

}
