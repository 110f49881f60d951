/*
 * Shows a TV ranking screen. It posts the "id" intent extra as groupId to the chart-list endpoint,
 * fills a title column with the returned charts plus an all-categories header, and shows the
 * selected chart's entries in a content grid. Selecting a title refills contentAdapter from
 * chartsList at the same index. Selecting a content item loads its picture through Glide into
 * backgroundTarget, which blends it and hands it to the BackgroundManager. An empty or failed
 * response shows a toast and closes the screen.
 */
package com.garritix.store.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.net.http.ResultParser
import app.ui.presenter.RankingDetailsPresenter
import app.ui.presenter.TitlePresenter
import app.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garritix.store.R
import com.garritix.store.base.BaseActivity
import com.garritix.store.bean.ChartsDetailsEntity
import com.garritix.store.bean.ChartsEntity
import com.garritix.store.bean.Header
import com.garritix.store.widgets.AppVerticalGridView
import com.garritix.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toParser

/**
 * <pre>
 *     desc   : 排行榜
 * </pre>
 */
class RankingActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Holds the title row view last marked selected, so the next title selection can clear its
     * selected state.
     */
    var selectedView: View? = null

    var backgroundDrawable: Drawable? = null
    val titleAdapter by lazy { ArrayObjectAdapter(TitlePresenter()) }
    val contentAdapter by lazy { ArrayObjectAdapter(RankingDetailsPresenter()) }


    /**
     * Attached to the window on first use. Auto-release is off, so the current background bitmap
     * is not dropped when the activity stops.
     */
    val backgroundManager by lazy {
        BackgroundManager.getInstance(this).apply {
            attach(window)
            isAutoReleaseOnStop = false
        }
    }


    /**
     * Fallback size until onGlobalLayout measures the decor view. backgroundTarget reads these
     * values only once, when it is first created.
     */
    var screenWidth = 1920
    var screenHeight = 1080

    /**
     * Stays true until the first content selection has requested focus.
     */
    private var needsInitialFocus = true

    // 排行榜数据
    var chartsList: List<ChartsEntity> = ArrayList()


    private fun addAllCategoryHeader() {
        addTitleItem(Header("全部分类"))
    }

    /**
     * While the grid is computing layout, the item is dropped, not queued. Exceptions are only
     * printed.
     */
    private fun addTitleItem(item: Any) {
        try {
            if (!findViewById<ContentVerticalGridView>(R.id.gridView).isComputingLayout) {
                titleAdapter.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reassigned on every title selection so the refilled grid animates in with bottom2top. Each
     * child starts 0.2 of the animation's duration after the previous one.
     */
    private fun applyContentLayoutAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom2top)
        val controller = LayoutAnimationController(animation).apply {
            order = LayoutAnimationController.ORDER_NORMAL
            delay = 0.2f
        }

        findViewById<AppVerticalGridView>(R.id.contentRv).layoutAnimation = controller
    }

    /**
     * Clearing the shared target first cancels a pending load, so an older image cannot arrive
     * after a newer one during fast focus moves.
     */
    private fun loadBackgroundImage(uri: String) {
        // 根据imageUIrl 加载背景图片，并且显示在背景上
        Glide.with(this).clear(backgroundTarget)
        Glide.with(this).asBitmap().load(uri).centerCrop().into(backgroundTarget)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set. The listener removes itself on its first callback.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setContentView(R.layout.activity_ranking)

        // 初始化数据
        findViewById<VerticalGridView>(R.id.titleRv).adapter = ItemBridgeAdapter(titleAdapter)

        findViewById<VerticalGridView>(R.id.titleRv).setOnChildSelectedListener { parent, view, position, id ->


            Log.e("xp_log", "id: $id, parent: $position")

            // Position -1 leaves the current content unchanged.
            if (position == -1) {
                // No item selected
                return@setOnChildSelectedListener
            }

            // 清空上次查询的数据
            contentAdapter.clear()

            // 应用动画
            applyContentLayoutAnimation()

            if (position < chartsList.size) {
                // The title position indexes chartsList directly; the trailing "全部分类" header
                // has no chart and leaves the content empty.
                contentAdapter.addAll(0, chartsList[position].chartsDetailsEntityList)
            }

            view?.isSelected = true
            selectedView?.isSelected = false
            selectedView = view
        }

        findViewById<AppVerticalGridView>(R.id.contentRv).adapter =
            ItemBridgeAdapter(contentAdapter).apply {
                setAdapterListener(DetailsOpenListener())
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    this,
                    FocusHighlight.ZOOM_FACTOR_MEDIUM,
                    false
                )
            }

        // dip converts 24 dp into pixels for the current screen density.
        findViewById<AppVerticalGridView>(R.id.contentRv).setVerticalSpacing(dip(24))
        findViewById<AppVerticalGridView>(R.id.contentRv).setHorizontalSpacing(dip(24))

        findViewById<AppVerticalGridView>(R.id.contentRv).setOnChildSelectedListener { parent, view, position, id ->
            if (position == -1) {
                // No item selected
                return@setOnChildSelectedListener
            }

            // 焦点回到了第一次
            if (needsInitialFocus) {
                // The first selection after loading pulls focus into the content grid.
                view?.requestFocus()
                needsInitialFocus = false
            }

            // The cast holds because contentAdapter is filled only from chartsDetailsEntityList.
            val chartsDetailsEntity: ChartsDetailsEntity =
                contentAdapter[position] as ChartsDetailsEntity

            loadBackgroundImage(ImageUtils.getImageUrl(chartsDetailsEntity.showPic))

        }

        // 请求数据
        val id = intent.getLongExtra("id", 0L)

        Log.e("xp_log", "id: $id")

        // rxLifeScope ties the request to this activity's lifecycle.
        rxLifeScope.launch {
            RxHttp.postJson("/api/charts/list").add("groupId", id)
                .toParser(object : ResultParser<List<ChartsEntity>>() {})
                .awaitResult { list ->
                    if (list.isEmpty()) {
                        // 弹出提示 并关闭页面
                        Toast.makeText(this@RankingActivity, "暂无数据", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                        return@awaitResult
                    }

                    // The title selection listener indexes this list. Each chart's entries are
                    // then given 1-based ranks, so the third entry gets sort 3.
                    chartsList = list.toMutableList()

                    // 修改 字段

                    chartsList.forEach { charts ->
                        charts.chartsDetailsEntityList.forEachIndexed { index, chartsDetailsEntity ->
                            chartsDetailsEntity.sort = index + 1
                        }
                    }


                    // The header is added first and the charts are then inserted at index 0. With
                    // three charts, positions 0 to 2 are charts and position 3 is the header.
                    addAllCategoryHeader()

                    titleAdapter.addAll(0, list)
                    // 需要判断 当前选中的id
                    val indexOfFirst = list.indexOfFirst { it.id == id }
                    Log.e("xp_log", "indexOfFirst: $indexOfFirst")
                    // Setting the position fires the title listener, which fills the content grid.
                    // If no chart has the requested id, including the default 0, the first chart
                    // is selected.
                    findViewById<VerticalGridView>(R.id.titleRv).selectedPosition =
                        if (indexOfFirst == -1) 0 else indexOfFirst
                }
                .onFailure {

                    // 弹出提示 并关闭页面
                    Toast.makeText(this@RankingActivity, "请求出错", Toast.LENGTH_SHORT)
                        .show()

                    // Ends the coroutine after the activity is finishing.
                    finish()
                    return@launch

                }
        }

    }

    override fun initData() {
    }

    /**
     * Measures the decor view once after the first layout pass, then stops listening.
     */
    override fun onGlobalLayout() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        screenWidth = window.decorView.measuredWidth
        screenHeight = window.decorView.measuredHeight
    }

    /**
     * Created lazily on the first background load, so it is sized by whatever screenWidth and
     * screenHeight hold at that moment.
     */
    private val backgroundTarget by lazy {
        object : CustomTarget<Bitmap>(screenWidth, screenHeight) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The bitmap is blended with a dark color before it becomes the window background.
                backgroundManager.setBitmap(
                    ImageUtils.blendColor(
                        resource,
                        Color.parseColor("#181d2e"),
                        0
                    )
                )
            }

            /**
             * Left empty, so the BackgroundManager keeps showing the last bitmap after the request
             * is cleared.
             */
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * On each bind, it sets a click listener that opens DetailsNewActivity, passing the bound
     * entry's appId as the "id" extra.
     */
    class DetailsOpenListener : ItemBridgeAdapter.AdapterListener() {
        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onBind(viewHolder)

            viewHolder.itemView.setOnClickListener { view ->
                with(viewHolder.itemView.context) {
                    startActivity<DetailsNewActivity>("id" to (viewHolder.item as ChartsDetailsEntity).appId)
                }
            }
        }
    }

}
