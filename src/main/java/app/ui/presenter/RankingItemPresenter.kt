/*
 * Binds a ChartsDetailsEntity into a compact chart row. It loads showPic rather than the app icon,
 * with a 9 dp corner radius in a 76 by 43 dp box. Ranks 1, 2 and 3 are marked by a background
 * drawable on the rank text view, and any other rank has no background. Items of any other type
 * leave the row untouched.
 */
package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.base.BaseItemPresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.garritix.store.R
import com.garritix.store.bean.ChartsDetailsEntity

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

class RankingItemPresenter : BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_ranking_item

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChartsDetailsEntity) return
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
        val load=Glide.with(viewHolder.view).load("${item.showPic}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
        // dip truncates after scaling, so at density 1.5 the radius is 13 px and the box below is
        // 114 by 64 px, since 43 × 1.5 = 64.5 is cut to 64.
        val r= viewHolder.view.context.dip(9).toFloat()
        val round=GranularRoundedCorners(r,r,r,r)
        val builder=RequestOptions().transform(CenterCrop(),round)
        val width =viewHolder.view.context.dip(76)
        val height =viewHolder.view.context.dip(43)
        // The placeholder shows until the image arrives, and the 600 ms cross-fade then blends the
        // loaded image over it.
        load.apply(builder.override(width,height).placeholder(com.kjnapk.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.descTv).text= item.detailsDescription

        // Only the background of rankingTv marks the rank; its text is not set here.
        if (item.sort == 1) viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource =
                com.kjnapk.store.R.drawable.icon_rank_01
        else if (item.sort==2) viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource =
                com.kjnapk.store.R.drawable.icon_rank_02
        else if (item.sort==3) viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource =
                com.kjnapk.store.R.drawable.icon_rank_03
        else viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundDrawable = null

    }

}
