package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.base.BaseItemPresenter

import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2

import com.garritix.store.R
import com.garritix.store.bean.ChartsDetailsEntity

import j.e.a.E
import j.e.a.h
import j.e.a.w

/**
 * Binds ChartsDetailsEntity rows; other item types are ignored and the view keeps its previous
 * content.
 */
class RankingItemPresenter : BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_ranking_item

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChartsDetailsEntity) return
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
        // A null showPic becomes the string "null" in this template.
        val load=b_2.F(viewHolder.view).r("${item.showPic}")
                .N1(c_2.n(600))
        val r= viewHolder.view.context.h(9).toFloat()
        val round=t(r,r,r,r)
        val builder=h_2().V0(l_2(),round)
        val width =viewHolder.view.context.h(76)
        val height =viewHolder.view.context.h(43)
        load.b(builder.C0(width,height).D0(com.kjnapk.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.descTv).text= item.detailsDescription

        // Sort 1, 2 and 3 each pass their own drawable. Any other value, including 0 or a
        // negative, takes the final null branch, which is also applied on rebinding.
        if (item.sort == 1) viewHolder.view.findViewById<TextView>(R.id.rankingTv)
                .E(com.kjnapk.store.R.drawable.icon_rank_01)
        else if (item.sort==2) viewHolder.view.findViewById<TextView>(R.id.rankingTv)
                .E(com.kjnapk.store.R.drawable.icon_rank_02)
        else if (item.sort==3) viewHolder.view.findViewById<TextView>(R.id.rankingTv)
                .E(com.kjnapk.store.R.drawable.icon_rank_03)
        else viewHolder.view.findViewById<TextView>(R.id.rankingTv).w(null)

    }

}
