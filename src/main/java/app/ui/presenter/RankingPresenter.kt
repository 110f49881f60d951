package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.garritix.store.R
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.widgets.RoundImageView
import j.e.a.f0

/**
 * Shows only the poster image of a ChannelGroupDetails. No text is bound and no click handling is
 * added.
 */
class RankingPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Any item that is not a ChannelGroupDetails makes this cast throw.
        item as ChannelGroupDetails
        b_2.F(viewHolder.view)
            .r(item.showIcon.toString()).N1(c_2.n(600))
            .b(
                h_2()
                    .e()
                    .C0(
                        f0.h(viewHolder.view.context, 900),
                        f0.h(viewHolder.view.context, 200)
                    )
                    .D0(com.kjnapk.store.R.drawable.bg_shape_default)

            )
            .r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.item_type_ranking_layout
    }

}
