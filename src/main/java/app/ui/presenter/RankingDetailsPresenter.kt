package app.ui.presenter

import android.graphics.Typeface
import android.widget.Button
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

import j.e.a.h

/**
 * Binds ChartsDetailsEntity rows; any other item type leaves the recycled view holding whatever it
 * showed last.
 */
class RankingDetailsPresenter :BaseItemPresenter(){

    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_ranking_item_details

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChartsDetailsEntity) return
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        // A null appIcon still loads, because the template turns it into the literal string
        // "null".
        val load=b_2.F(viewHolder.view).r("${item.appIcon}")
                .N1(c_2.n(600))
        val r= viewHolder.view.context.h(4).toFloat()
        val round=t(r,r,r,r)
        val builder=h_2().V0(l_2(),round)
        val width =viewHolder.view.context.h(80)
        val height =viewHolder.view.context.h(45)
        load.b(builder.C0(width,height).D0(com.kjnapk.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.descTv).text= item.detailsDescription
        val rankingTv =viewHolder.view.findViewById<TextView>(R.id.rankingTv)
        // Cleared on every bind so a reused view never keeps text from an earlier row.
        rankingTv.text=""
        // Only sort 1 to 3 get their own background with empty button text.
        if (item.sort<=3 && item.sort>0){
            val button=viewHolder.view.findViewById<Button>(R.id.ivTypeFirst)
            if (item.sort==1){
                button.setBackgroundResource(com.kjnapk.store.R.drawable.icon_rank_first)
                button.text=""
            }else if (2==item.sort) {
                button.setBackgroundResource(com.kjnapk.store.R.drawable.icon_rank_rwo)
                button.text=""

            }else if (3==item.sort){
                button.setBackgroundResource(com.kjnapk.store.R.drawable.icon_rank_three)
                button.text=""
            }
        }else{
            // Every other sort lands here, including 0 and negatives, and the number is shown on
            // the button: sort 12 shows "12", sort 0 shows "0".
            val button=viewHolder.view.findViewById<Button>(R.id.ivTypeFirst)
            button.setBackgroundResource(com.kjnapk.store.R.drawable.icon_rank_other)
            button.text=item.sort.toString()
            rankingTv.typeface=Typeface.DEFAULT
        }




    }

}
