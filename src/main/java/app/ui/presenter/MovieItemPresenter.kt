/*
 * Binds poster cards for two item types, AppDetailsMovie and SearchAppDetails, into the
 * search_move_item layout. Binding stores the item in the view's tag, loads a cropped,
 * round-cornered poster with Glide, sets the title and shows or hides a corner label. The click
 * listener is installed once in initView and reads that tag back, so a click only acts after a
 * matching bind. On a click it launches the item's appLink, or shows a toast when the link is
 * null. Items of any other type leave the view, including its earlier tag, untouched.
 */
package app.ui.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import app.util.AppLinkLauncher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.garritix.store.R
import com.garritix.store.bean.AppDetailsMovie
import com.garritix.store.bean.SearchAppDetails
import org.jetbrains.anko.dip

class MovieItemPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            item.apply {
                // The click listener from initView finds the bound item through this tag, so it
                // must be set on every bind of a recycled view.
                viewHolder.view.tag = this
                // 9 dp converted to pixels for the current density and used for all four corners;
                // on a density of 2.0 this is 18 px.
                val radius: Int = viewHolder.view.context.dip(9)
                Glide.with(viewHolder.view).run {
                    // CenterCrop runs before GranularRoundedCorners, so the corners are cut from
                    // the already cropped 266 x 146 dp target image. The placeholder shows until
                    // the load finishes, and the new image cross-fades in over 600 ms.
                    load(movieIcon).transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                GranularRoundedCorners(
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat()
                                )
                            )
                                .override(
                                    viewHolder.view.context.dip(266),
                                    viewHolder.view.context.dip(146)
                                )
                                .placeholder(com.kjnapk.store.R.drawable.bg_shape_default)
                        )
                        .into(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
                }
                viewHolder.view.findViewById<TextView>(R.id.move_name).text = movieName
                // A blank label, meaning empty or only whitespace, hides the badge with GONE so it
                // takes no space. Both branches set visibility because a recycled view may still
                // show the badge from its previous item.
                if (appLable.isNotBlank()) {
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.VISIBLE
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text = appLable
                } else {
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.GONE
                }
            }
        } else if (item is SearchAppDetails) {
            item.apply {
                viewHolder.view.tag = this
                val radius: Int = viewHolder.view.context.dip(9)
                Glide.with(viewHolder.view).run {
                    load(
                        if (detailsBackgroundIcon.isBlank()) {
                            movieIcon
                        } else {
                            detailsBackgroundIcon
                        }
                    ).transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                GranularRoundedCorners(
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat()
                                )
                            )
                                .override(
                                    viewHolder.view.context.dip(266),
                                    viewHolder.view.context.dip(146)
                                )
                                .placeholder(com.kjnapk.store.R.drawable.bg_shape_default)
                        )
                        .into(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
                }
                viewHolder.view.findViewById<TextView>(R.id.move_name).text = movieName
                if (appLable.isNotBlank()) {
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.VISIBLE
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).text = appLable
                } else {
                    viewHolder.view.findViewById<TextView>(R.id.cornerLabelView).visibility = View.GONE
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================SearchAppListPresenter")
        // A single listener per view serves both item types and branches on whatever the last bind
        // left in the tag.
        view.setOnClickListener {
            if (it.tag is AppDetailsMovie) {
                var item = it.tag as AppDetailsMovie
                // also returns the non-null link, so the elvis branch and its toast run only when
                // appLink is null.
                item.appLink?.also {
                    AppLinkLauncher.launch(view.context, it)
                } ?: Toast.makeText(view.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            } else if (it.tag is SearchAppDetails) {
                var item = it.tag as SearchAppDetails
                item.appLink?.also {
                    AppLinkLauncher.launch(view.context, it)
                } ?: Toast.makeText(view.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Both item types share this one layout, so the view ids used in binding must exist in it.
     */
    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.search_move_item
    }
}
