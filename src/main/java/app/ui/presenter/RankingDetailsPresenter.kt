/*
 * Binds a ChartsDetailsEntity into a detailed chart row: name and description text, an app icon
 * loaded through Glide into a fixed box with rounded corners, and a rank badge button. Items of
 * any other type return early and leave the row as it was. Ranks 1 to 3 get their own badge
 * artwork with no text. Every other rank gets a shared badge that shows the number.
 */
package app.ui.presenter

import android.graphics.Typeface
import android.widget.Button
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

import org.jetbrains.anko.dip

class RankingDetailsPresenter :BaseItemPresenter(){

    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_ranking_item_details

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChartsDetailsEntity) return
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        // The string template turns a null appIcon into the text "null", so Glide is always handed
        // a string.
        val load=Glide.with(viewHolder.view).load("${item.appIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
        // dip converts density-independent units to pixels and truncates the result. At a density
        // of 2.0 this radius is 8 px and the icon box below is 160 by 90 px.
        val r= viewHolder.view.context.dip(4).toFloat()
        val round=GranularRoundedCorners(r,r,r,r)
        // CenterCrop runs before the rounding, so the corners are cut on the already-filled box.
        // The other order would crop the rounded corners away.
        val builder=RequestOptions().transform(CenterCrop(),round)
        val width =viewHolder.view.context.dip(80)
        val height =viewHolder.view.context.dip(45)
        // override makes Glide decode at the box size in pixels rather than at the image view's
        // measured size.
        load.apply(builder.override(width,height).placeholder(com.kjnapk.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.descTv).text= item.detailsDescription
        val rankingTv =viewHolder.view.findViewById<TextView>(R.id.rankingTv)
        // Rows are recycled, so the rank text is cleared on every bind rather than kept from the
        // item shown before.
        rankingTv.text=""
        // Zero and negative ranks fail this test and fall to the numbered badge, so sort 0 shows
        // "0".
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
            // For example, rank 7 shows the shared badge with the text "7".
            val button=viewHolder.view.findViewById<Button>(R.id.ivTypeFirst)
            button.setBackgroundResource(com.kjnapk.store.R.drawable.icon_rank_other)
            button.text=item.sort.toString()
            rankingTv.typeface=Typeface.DEFAULT
        }




    }

}
