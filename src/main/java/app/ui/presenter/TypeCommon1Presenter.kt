/*
 * Binds a ChannelGroupDetails into a large poster tile. showIcon is loaded into a RoundImageView
 * at 194 by 107 dp with 7 dp rounded corners, and showName fills the title. The listener installed
 * in setupFocusListener switches the poster's background on focus changes. It shows an outline
 * drawable while the tile has focus and a transparent color otherwise.
 */
package app.ui.presenter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.base.BaseItemPresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.garritix.store.R
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.widgets.RoundImageView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

class TypeCommon1Presenter :BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_type_common1_layout

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChannelGroupDetails) return
        val r=viewHolder.view.context.dip(7).toFloat()
        val load=Glide.with(viewHolder.view).load("${item.showIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
        val round=GranularRoundedCorners(r,r,r,r)
        val builder=RequestOptions().transform(CenterCrop(),round)
        val width =viewHolder.view.context.dip(194)
        val height =viewHolder.view.context.dip(107)
        // Unlike the other tiles, the target here is found as a RoundImageView.
        load.apply(builder.override(width,height).placeholder(com.kjnapk.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
    }



    /**
     * A View keeps a single OnFocusChangeListener, so the one set here after the super call
     * replaces any listener that call may have set on the same view.
     */
    override fun setupFocusListener(view: View) {
        super.setupFocusListener(view)
        view.setOnFocusChangeListener{
            v,hasFocus->
            applyPosterFocus(view,v,hasFocus)

        }
    }


    /**
     * Both views passed in are the item view. The poster image is looked up inside it again on
     * every focus change.
     */
    private fun applyPosterFocus(poster: View, view: View, hasFocus: Boolean) {
        val ivView: RoundImageView =poster.findViewById(R.id.iv_type_one_poster)
        if (hasFocus) {
            ivView.backgroundResource = com.kjnapk.store.R.drawable.bg_radius8_radiu_line
        } else {
            // A transparent color is set as the new background, so the outline drawable no longer
            // shows.
            ivView.backgroundColor = Color.TRANSPARENT

        }

    }

}
