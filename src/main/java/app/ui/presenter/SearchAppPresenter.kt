/*
 * Binds SearchAppDetails results into search_app_item rows with an icon, a star rating, a name and
 * a recommendation line. The bound item is stored in the view's tag. The click listener from
 * initView reads it back and opens DetailsNewActivity for that item's id.
 */
package app.ui.presenter

import android.text.TextUtils
import android.util.Log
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.garritix.store.R
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.SearchAppDetails
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class SearchAppPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        Log.d("tag", "==============================${SearchAppDetails.CREATOR}")
        if (item is SearchAppDetails) {
            item.apply {
                // The click listener in initView depends on this tag to know which app to open.
                viewHolder.view.tag = this
                Log.d("tag", "==============================${item.entryIcon}")
                // A non-empty entryIcon is treated as a relative path and appended to a fixed base
                // address. A null or empty entryIcon falls back to appIcon as given. Whitespace
                // counts as non-empty here.
                val icon = if (!TextUtils.isEmpty(item.entryIcon)) "https://oss.example" + entryIcon else appIcon
                Glide.with(viewHolder.view).run {
                    // The icon is center-cropped to a 60 x 60 dp square with 9 dp corners, so at
                    // density 2.0 that is 120 x 120 px with 18 px corners.
                    load(icon).transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                GranularRoundedCorners(
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat()
                                )
                            ).override(
                                viewHolder.view.context.dip(60),
                                viewHolder.view.context.dip(60)
                            ).placeholder(com.kjnapk.store.R.drawable.bg_shape_default)
                        ).into(viewHolder.view.findViewById<ImageView>(R.id.appLogo))
                }
                // score is passed to the rating bar unchanged.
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
            // The tag must hold a SearchAppDetails set by onBindViewHolder. A null or other tag
            // makes this cast throw.
            var item = it.tag as SearchAppDetails
            // The id travels to DetailsNewActivity as an intent extra under the key "id".
            view.context.startActivity<DetailsNewActivity>("id" to item.id)
        }
    }

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.search_app_item
    }
}
