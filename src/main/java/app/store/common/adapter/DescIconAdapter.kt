package app.store.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.store.common.util.UrlUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garritix.store.R

/** The details screen's screenshot row. */
class DescIconAdapter(context: Context, icons: List<String>) : ItemListAdapter<String>(context, icons) {
    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_desc_icon, parent, false)

    override fun bind(view: View, item: String) {
        Glide.with(context).load(UrlUtils.resolve(item))
            .apply(RequestOptions().placeholder(R.drawable.bg_shape_default))
            .into(view as ImageView)
    }

    interface OnItemListener : MovieAdapter.OnItemListener
}
