package app.ui.presenter

import android.view.View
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
import com.garritix.store.bean.ChannelGroupDetails

import j.e.a.h

class TypeCommon2Presenter :BaseItemPresenter(){
    override fun getLayoutResId(): Int = com.kjnapk.store.R.layout.item_type_common2_layout

    /**
     * Ignores anything but ChannelGroupDetails, leaving the view's last content in place.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is ChannelGroupDetails) return
        val r=viewHolder.view.context.h(7).toFloat()
        val load=b_2.F(viewHolder.view).r("${item.showIcon}")
                .N1(c_2.n(600))
        val round=t(r,r,r,r)
        val builder=h_2().V0(l_2(),round)
        // Width and height are passed the same 85.
        val width =viewHolder.view.context.h(85)
        val height =viewHolder.view.context.h(85)
        load.b(builder.C0(width,height).D0(com.kjnapk.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
    }

    /**
     * This listener replaces any focus listener the super call set on the view.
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
