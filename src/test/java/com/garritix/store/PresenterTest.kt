/*
 * Binds each leanback presenter of the store UI inside a real FragmentActivity and checks what the
 * card shows and does. This covers texts, rating, badges, placeholders, focus borders, and which
 * intent or toast a click produces. holder creates the view holder, attaches its view to a content
 * FrameLayout and then binds the item; bind keeps only the view. Drawables are identified by the
 * resource id that Robolectric recorded when it created them.
 */
package com.garritix.store

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridPresenter
import app.ui.presenter.ContentGridPresenter
import app.ui.presenter.MovieItemPresenter
import app.ui.presenter.RankingItemPresenter
import app.ui.presenter.RankingPresenter
import app.ui.presenter.SearchAppPresenter
import app.ui.presenter.TypeCommon1Presenter
import app.ui.presenter.TypeCommon2Presenter
import app.ui.presenter.TypeHeaderPresenter
import com.garritix.store.activity.DetailsNewActivity
import com.garritix.store.bean.AppDetailsMovie
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.bean.ChartsDetailsEntity
import com.garritix.store.bean.Header
import com.garritix.store.bean.SearchAppDetails
import com.garritix.store.widgets.ContentVerticalGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PresenterTest : StoreTest() {
    /**
     * Built on first use in each test instance; the parent frame becomes the activity's content,
     * so added views are part of a shown hierarchy.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private val parent by lazy { FrameLayout(activity).also { activity.setContentView(it) } }

    /**
     * The view is attached before binding, so isShown, texts and requestFocus work on it.
     */
    private fun holder(p: Presenter, item: Any) =
        p.onCreateViewHolder(parent).also { parent.addView(it.view); p.onBindViewHolder(it, item) }

    private fun bind(p: Presenter, item: Any) = holder(p, item).view

    /**
     * Fails with a NullPointerException when there is no drawable; createdFromResId is the
     * resource the shadow saw it loaded from.
     */
    private fun resId(d: Drawable?) = shadowOf(d!!).createdFromResId

    @Test
    fun movieCardLaunchesLinkElseToast() {
        val p = MovieItemPresenter()
        // The card is expected to show the category before the title; a click with a link starts
        // ACTION_VIEW on that link.
        val h = holder(p, AppDetailsMovie("星际旅程", "", "科幻", "player://play/1"))
        assertEquals(listOf("科幻", "星际旅程"), texts(h.view))
        h.view.performClick()
        val i = started(activity)!!
        assertEquals(Intent.ACTION_VIEW to "player://play/1", i.action to i.dataString)
        // Rebinding the same holder with an item that has no link hides the corner label and turns
        // the click into a toast instead of an intent.
        p.onBindViewHolder(h, SearchAppDetails(movieName = "海边小镇"))
        assertEquals(View.GONE, h.view.findViewById<View>(R.id.cornerLabelView).visibility)
        h.view.performClick()
        assertEquals(listOf("无可选下载下项目！"), toasts())
    }

    @Test
    fun searchCardOpensDetails() {
        // Item id 3 with score 3.5; a click opens DetailsNewActivity with the extra id as the Long
        // 3.
        val v = bind(SearchAppPresenter(), SearchAppDetails(3, "Example Chess", score = 3.5f, recommendLan = "经典象棋"))
        assertEquals(listOf("Example Chess", "经典象棋"), texts(v))
        assertEquals(3.5f, v.findViewById<RatingBar>(R.id.ratingBar).rating)
        v.performClick()
        val i = started(activity)!!
        assertEquals(DetailsNewActivity::class.java.name to 3L, i.component!!.className to i.extras!!.get("id"))
    }

    @Test
    fun rankingPosterGetsPlaceholder() {
        val v = bind(RankingPresenter(), ChannelGroupDetails(showName = "x")) as ImageView
        // The placeholder is resolved through the com.kjnapk.store R class, not this package's R.
        assertEquals(com.kjnapk.store.R.drawable.bg_shape_default, resId(v.drawable))
    }

    @Test
    fun rankingItemBadgeOnlyForTopSorts() {
        val p = RankingItemPresenter()
        // Sort 1 gets the icon_rank_01 badge; rebinding with sort 9 clears the badge background
        // while the name B still shows.
        val h = holder(p, ChartsDetailsEntity(sort = 1, showName = "A"))
        val badge = h.view.findViewById<TextView>(R.id.rankingTv)
        assertEquals(R.drawable.icon_rank_01, resId(badge.background))
        p.onBindViewHolder(h, ChartsDetailsEntity(sort = 9, showName = "B"))
        assertNull(badge.background)
        assertTrue(texts(h.view).contains("B"))
    }

    @Test
    fun common1PosterBorderOnFocus() {
        val a = bind(TypeCommon1Presenter(), ChannelGroupDetails(showName = "A"))
        val b = bind(TypeCommon1Presenter(), ChannelGroupDetails(showName = "B"))
        val poster = a.findViewById<View>(R.id.iv_type_one_poster)
        // Focusing card a gives its poster the rounded line border; moving focus to b leaves a's
        // poster a ColorDrawable of color 0, fully transparent.
        assertTrue(a.requestFocus())
        assertEquals(R.drawable.bg_radius8_radiu_line, resId(poster.background))
        assertTrue(b.requestFocus())
        assertEquals(0, (poster.background as ColorDrawable).color)
    }

    @Test
    fun common2ShowsName() {
        assertEquals(listOf("B"), texts(bind(TypeCommon2Presenter(), ChannelGroupDetails(showName = "B"))))
    }

    @Test
    fun headerShowsName() {
        assertEquals("全部分类", (bind(TypeHeaderPresenter(), Header("全部分类")) as TextView).text)
    }

    @Test
    fun contentGridUsesContentGridView() {
        // One column and a one-item adapter; the grid must be ContentVerticalGridView, and its
        // child appears only after the looper has run layout, hence the settle.
        val p = ContentGridPresenter().apply { numberOfColumns = 1 }
        val h = holder(p, ArrayObjectAdapter(TypeCommon2Presenter()).apply { add(ChannelGroupDetails(showName = "B")) })
        val grid = (h as VerticalGridPresenter.ViewHolder).gridView
        assertTrue(grid is ContentVerticalGridView)
        settle(1000) { texts(grid).isNotEmpty() }
        assertEquals(listOf("B"), texts(grid))
    }
}
