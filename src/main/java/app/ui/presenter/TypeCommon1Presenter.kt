package app.ui.presenter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.base.BaseItemPresenter

import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2

import com.garritix.store.R
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.widgets.RoundImageView

import j.e.a.D
import j.e.a.E
import j.e.a.h

/**
 * Binds ChannelGroupDetails items and changes the poster on focus.
 */
class TypeCommon1Presenter :BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_type_common1_layout

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChannelGroupDetails) return
        val r=viewHolder.view.context.h(7).toFloat()
        // A null showIcon becomes the string "null" here, not a null argument.
        val load=b_2.F(viewHolder.view).r("${item.showIcon}")
                .N1(c_2.n(600))
        val round=t(r,r,r,r)
        val builder=h_2().V0(l_2(),round)
        val width =viewHolder.view.context.h(194)
        val height =viewHolder.view.context.h(107)
        load.b(builder.C0(width,height).D0(com.kjnapk.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
    }



    /**
     * A View holds one focus listener, so this replaces any listener the super call put on the
     * same view.
     */
    override fun setupFocusListener(view: View) {
        super.setupFocusListener(view)
        view.setOnFocusChangeListener{
            v,hasFocus->
            applyPosterFocus(view,v,hasFocus)

        }
    }


    private fun applyPosterFocus(poster: View, view: View, hasFocus: Boolean) {
        val ivView: RoundImageView =poster.findViewById(R.id.iv_type_one_poster)
        if (hasFocus) {
            ivView.E(com.kjnapk.store.R.drawable.bg_radius8_radiu_line)
        } else {
            // "#00000000" has alpha 0, so the colour set on blur is fully transparent.
            ivView.D(Color.parseColor("#00000000"))

        }

    }

}
