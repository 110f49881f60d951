package app.ui.presenter

import android.text.TextUtils
import android.util.Log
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.garritix.store.R
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.SearchAppDetails
import j.e.a.d1.a_2
import j.e.a.f0

/**
 * Binds a SearchAppDetails into search_app_item. A row holding any other item type is left as it
 * was.
 */
class SearchAppPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        Log.d("tag", "==============================${SearchAppDetails.CREATOR}")
        if (item is SearchAppDetails) {
            item.apply {
                // The click listener set in initView reads the item back from this tag.
                viewHolder.view.tag = this
                Log.d("tag", "==============================${item.entryIcon}")
                // A non-empty entryIcon is treated as a path appended to a fixed host. Otherwise
                // appIcon is used exactly as given.
                val icon = if (!TextUtils.isEmpty(item.entryIcon)) "https://oss.example" + entryIcon else appIcon
                b_2.F(viewHolder.view).run {
                    r(icon).N1(c_2.n(600))
                        .b(
                            h_2().V0(
                                l_2(),
                                t(
                                    f0.h(viewHolder.view.context, 9).toFloat(),
                                    f0.h(viewHolder.view.context, 9).toFloat(),
                                    f0.h(viewHolder.view.context, 9).toFloat(),
                                    f0.h(viewHolder.view.context, 9).toFloat()
                                )
                            ).C0(
                                f0.h(viewHolder.view.context, 60),
                                f0.h(viewHolder.view.context, 60)
                            ).D0(com.kjnapk.store.R.drawable.bg_shape_default)
                        ).r1(viewHolder.view.findViewById<ImageView>(R.id.appLogo))
                }
                viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).setRating(score)
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text = appName
                viewHolder.view.findViewById<TextView>(R.id.descTv).text = recommendLan
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================SearchAppListPresenter")
        view.setOnClickListener {
            // Assumes the view was bound with a SearchAppDetails. Any other tag, or none, makes
            // this cast throw.
            var item = it.tag as SearchAppDetails
            // Opens DetailsNewActivity with the item id passed under the key "id".
            a_2.k(view.context, DetailsNewActivity::class.java, arrayOf("id" to item.id))
        }
    }

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.search_app_item
    }
}
