package app.store.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.store.common.util.UrlUtils
import b.a.a.b_2
import b.a.a.q.h_2
import com.garritix.store.R

/** The details screen's screenshot row. */
class DescIconAdapter(context: Context, icons: List<String>) : ItemListAdapter<String>(context, icons) {
    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_desc_icon, parent, false)

    override fun bind(view: View, item: String) {
        b_2.E(context).r(UrlUtils.resolve(item))
            .b(h_2().D0(R.drawable.bg_shape_default))
            .r1(view as ImageView)
    }

    interface OnItemListener : MovieAdapter.OnItemListener
}
