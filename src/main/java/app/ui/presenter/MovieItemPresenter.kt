package app.ui.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import app.util.AppLinkLauncher
import b.a.a.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.garritix.store.R
import com.garritix.store.bean.AppDetailsMovie
import com.garritix.store.bean.SearchAppDetails
import j.e.a.f0

/**
 * Binds either an AppDetailsMovie or a SearchAppDetails into the same search_move_item layout. Any
 * other item type leaves the view, and its tag, unchanged.
 */
class MovieItemPresenter : BaseItemPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            item.apply {
                // The click listener in initView picks its branch from the type stored here.
                viewHolder.view.tag = this
                // One radius value is applied to all four corners.
                val radius: Int = f0.h(viewHolder.view.context, 9)
                b_2.F(viewHolder.view).run {
                    r(movieIcon).N1(c_2.n(600))
                        .b(
                            h_2().V0(
                                l_2(),
                                t(
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat()
                                )
                            )
                                .C0(
                                    f0.h(viewHolder.view.context, 266),
                                    f0.h(viewHolder.view.context, 146)
                                )
                                .D0(com.kjnapk.store.R.drawable.bg_shape_default)
                        )
                        .r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
                }
                viewHolder.view.findViewById<TextView>(R.id.move_name).text = movieName
                // The label is hidden explicitly when blank so that a recycled view does not keep
                // showing a previous item's label.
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
                val radius: Int = f0.h(viewHolder.view.context, 9)
                b_2.F(viewHolder.view).run {
                    // A blank detailsBackgroundIcon falls back to movieIcon.
                    r(
                        if (detailsBackgroundIcon.isBlank()) {
                            movieIcon
                        } else {
                            detailsBackgroundIcon
                        }
                    ).N1(c_2.n(600))
                        .b(
                            h_2().V0(
                                l_2(),
                                t(
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat(),
                                    radius.toFloat()
                                )
                            )
                                .C0(
                                    f0.h(viewHolder.view.context, 266),
                                    f0.h(viewHolder.view.context, 146)
                                )
                                .D0(com.kjnapk.store.R.drawable.bg_shape_default)
                        )
                        .r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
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
        // Behaviour depends on the type stored in the tag during bind. A view whose tag is neither
        // type does nothing on click.
        view.setOnClickListener {
            if (it.tag is AppDetailsMovie) {
                var item = it.tag as AppDetailsMovie
                // Without an appLink the click shows only a short toast and launches nothing.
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

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.search_move_item
    }
}
