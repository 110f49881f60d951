/*
 * Binds a ChannelGroupDetails into a square icon tile, 85 by 85 dp with 7 dp rounded corners, and
 * puts the name below it. It follows the same load path as the wide tile and differs in layout,
 * box size and image view type. Its focus hook is installed but does nothing.
 */
package app.ui.presenter

import android.view.View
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
import com.garritix.store.bean.ChannelGroupDetails

import org.jetbrains.anko.dip

class TypeCommon2Presenter :BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_type_common2_layout

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type return early, so the tile keeps whatever it showed before.
        if (item !is ChannelGroupDetails) return
        val r=viewHolder.view.context.dip(7).toFloat()
        val load=Glide.with(viewHolder.view).load("${item.showIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
        val round=GranularRoundedCorners(r,r,r,r)
        val builder=RequestOptions().transform(CenterCrop(),round)
        // Equal width and height make CenterCrop cut the image to a square, trimming the longer
        // side evenly from both ends.
        val width =viewHolder.view.context.dip(85)
        val height =viewHolder.view.context.dip(85)
        load.apply(builder.override(width,height).placeholder(com.kjnapk.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
    }

    /**
     * The view holds one focus listener, so installing this empty one replaces any listener the
     * super call may have set on the same view.
     */
    override fun setupFocusListener(view: View) {
        super.setupFocusListener(view)
        view.setOnFocusChangeListener{
            v,hasFocus->
            onPosterFocusChanged(v,hasFocus)

        }
    }

    // No visual change on focus for this item type.
    private fun onPosterFocusChanged(view: View, hasFocus: Boolean) {
    }
}
