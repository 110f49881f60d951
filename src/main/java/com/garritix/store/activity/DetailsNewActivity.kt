/*
 * Shows one catalog app's detail page on a remote-driven screen and runs its download, install and
 * open actions. onCreate reads an "id" extra, fetches the app info, then fills the header,
 * screenshot rows, related-app rows and review section in one pass. onResume recomputes the state
 * from installed packages and cached APK files, then rebinds. The shared appDetails.state value,
 * documented above refreshState, decides the download button label, what a click in startDownload
 * does and whether reviews can be sent. The handler, the install callbacks and the download code
 * all write that same state, and the downloading flag blocks a second concurrent download.
 */
package com.garritix.store.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.store.common.adapter.DescIconAdapter
import app.store.common.adapter.MovieAdapter
import app.store.common.dialog.PointPicDialog
import app.store.common.dialog.ReviewDialog
import app.store.common.presenter.AppItemPresenter
import app.store.common.presenter.DetailsItemPresenter
import app.store.common.presenter.SeasonHotPresenter
import app.store.common.util.PkgUtils
import app.store.common.util.ReviewFormatter
import app.store.common.util.UrlUtils
import app.store.common.util.appCachePath

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.garritix.store.R
import com.garritix.store.base.BaseActivity
import com.garritix.store.bean.AppDetails
import com.garritix.store.bean.AppDetailsReview
import com.garritix.store.bean.BaseListResult
import com.garritix.store.bean.BaseResult
import com.garritix.store.bean.ChannelGroupDetails
import com.garritix.store.bean.PointBean
import com.garritix.store.widgets.PointToastLayout
import com.orhanobut.hawk.Hawk
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.coroutines.Dispatchers

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.parse.SmartParser

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DetailsNewActivity : BaseActivity() {

    lateinit var appDetialType1: LinearLayout
    lateinit var appDetialType0: LinearLayout
    lateinit var appDetialType4: LinearLayout
    lateinit var mContext: Context
    /**
     * Holds the whole info response; appDetails is its data part, and both stay null until the
     * first request succeeds.
     */
    var listResult: BaseListResult<AppDetails, ChannelGroupDetails>? = null
    var appDetails: AppDetails? = null
    val itemAdapter by lazy { ArrayObjectAdapter(DetailsItemPresenter()) }
    /**
     * Focused position and last index of the screenshot row (type1) and the description-icon row
     * (type3). They stay -1 until the rows are bound, and onKeyDown reads them to stop focus at
     * either end of a row.
     */
    var selectedType1Index = -1
    var type1MaxIndex = -1
    var selectedType3Index = -1
    var type3MaxIndex = -1
    /**
     * Set when a download starts and cleared on success or error, so repeated clicks during a
     * download only show a toast.
     */
    var downloading = false
    /**
     * Passed to PkgUtils.installApk and bound to the main looper, so it can change views directly.
     * Message 2 marks the app as installing (state 6) and message 1 as installed (state 1); any
     * other code is only logged.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.e("xp_Log", "接收到信息: " + msg.what)
            when (msg.what) {
                2 -> {
                    appDetails!!.state = 6
                    findViewById<TextView>(R.id.downloadTv).text = "安装中"
                }
                1 -> {
                    appDetails!!.state = 1
                    findViewById<TextView>(R.id.downloadTv).text = "打开"
                }
            }
        }
    }

    override fun initData() {

    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details_new)
        mContext = this

        // -1 is the default for a missing extra, so the screen closes before any request is made.
        val id = intent.getLongExtra("id", -1)
        if (id == -1L) {
            Toast.makeText(this, "获取应用详情失败请重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Stored on ReviewDialog so that its review rows toggle their check boxes through
        // ReviewCheckListener.
        ReviewDialog.checkListener = ReviewCheckListener()

        // The request runs in the lifecycle scope, and the lateinit layouts are only assigned once
        // data arrives. Any error logs to the crash reporter, shows a toast and closes the screen.
        rxLifeScope.launch(
            block = {
                val result = RxHttp.postJson("/api/app/info")
                    .add("id", id)
                    .toParser(AppInfoParser())
                    .await()
                listResult = result
                appDetails = result.data
                if (appDetails == null) {
                    // A response without data closes the screen instead of binding empty views.
                    Toast.makeText(this@DetailsNewActivity, "数据出错，请重试", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                    return@launch
                }

                Log.e("xp_log", "info: $appDetails")
                Log.d("TAG", "===================DATA:${appDetails}")

                appDetialType1 = findViewById(R.id.appDetialType1)
                appDetialType0 = findViewById(R.id.appDetialType0)
                appDetialType4 = findViewById(R.id.appDetialType4)
                refreshState(appDetails)
                bindDetails()
                showSeasonHot(result)
                showType1()
                showType3()
                showType4(result)
                bindScore()
                findViewById<TextView>(R.id.downloadTv).requestFocus()
            },
            onError = {
                CrashReport.postCatchedException(it)
                Toast.makeText(this@DetailsNewActivity, "获取应用详情失败，错误信息：${it.message}", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        )
    }

    /**
     * Nothing extra is released here; downloads started by startDownload run in their own
     * RxLifeScope.
     */
    override fun onDestroy() {
        super.onDestroy()


    }

    /**
     * state: 1 installed, 2 other version installed, 3 apk downloaded,
     * 4 not downloaded, 5 downloading, 6 installing, -1 failed
     */
    private fun refreshState(data: AppDetails?) {
        // A null app gives an empty package name. When no package info comes back, the app counts
        // as not installed.
        val packageInfo = PkgUtils.getPackageInfo(this, data?.packageName ?: "")
        if (packageInfo != null) {//已安装
            // This is an exact string match, so "1.2" and "1.2.0" count as another version
            // installed (state 2).
            if (packageInfo.versionName == data?.version) {
                data?.state = 1
            } else {
                data?.state = 2
            }
        } else {//未安装
            // Checks the cache directory for files named by apkFileName. The finished APK is
            // checked first, so a leftover temp file does not hide it. Finished gives 3, temp only
            // gives 5, and neither gives 4.
            val filePath = appCachePath(this)
            if (debug) {
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "$filePath")
                }
            }
            val file = File("${filePath}/${apkFileName(data, "")}")
            val tempFile = File("${filePath}/${apkFileName(data, "_downloading")}")
            if (file.exists()) {
                data?.state = 3
            } else if (tempFile.exists()) {
                data?.state = 5
            } else {
                data?.state = 4
            }
        }
    }

    /**
     * Builds the cache file name from app name and version, with slashes turned into underscores
     * so the file stays inside the cache directory. For example, name "A/B", version "1.0" and
     * suffix "_downloading" give "A_B_1.0_downloading.apk".
     */
    private fun apkFileName(data: AppDetails?, suffix: String): String {
        val name = "${data?.appName}_${data?.version}".replace('/', '_').replace('\\', '_')
        return "$name$suffix.apk"
    }

    /**
     * appDetails is null on the first resume because the request is still running, so only later
     * resumes recheck state, for example after returning from the installer.
     */
    override fun onResume() {
        super.onResume()
        appDetails?.let {
            refreshState(it)
            bindDetails()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Binds the button listeners, images, texts and state label. It runs after loading and again
     * on every later resume, and each run replaces the listeners set before.
     */
    private fun bindDetails() {
        findViewById<TextView>(R.id.downloadTv).run {
            setOnClickListener {
                startDownload()
            }
        }
        findViewById<TextView>(R.id.moreClassTv).run {
            setOnClickListener {
                startActivity<CategoryDetailActivity>("id" to appDetails?.appGroupId)
            }
        }

        //load image
        val uri = appDetails?.detailsBackgroundIcon?.let { UrlUtils.resolve(it) } ?: ""
        // Passes an empty string when there is no background icon.
        loadBackground(uri)
        Glide.with(mContext).load(appDetails?.appIcon.toString())
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions().transform(CenterCrop(), GranularRoundedCorners(dip(9).toFloat(), dip(9).toFloat(), dip(9).toFloat(), dip(9).toFloat()))
                    .override(dip(64), dip(64))
                    .placeholder(R.drawable.bg_shape_default)
            )
            .into(findViewById<ImageView>(R.id.icon))
        findViewById<TextView>(R.id.nameTv).text = appDetails?.appName
        findViewById<SimpleRatingBar>(R.id.ratingBar).rating = appDetails!!.score
        findViewById<TextView>(R.id.headRatingTv).text = appDetails?.score.toString()
        findViewById<TextView>(R.id.descTv).text = appDetails?.recommendLan
        findViewById<TextView>(R.id.contentTv).text = appDetails?.detailsDescription
        findViewById<TextView>(R.id.versionTv).text = appDetails?.version
        findViewById<TextView>(R.id.downloadsTv).text = appDetails?.downloads
        findViewById<TextView>(R.id.appSizeTv).text = appDetails?.appSize

        // updateTime is a decimal string of epoch milliseconds, shown as yyyy-MM-dd. A null value
        // leaves the text null.
        val updateTime = appDetails?.updateTime?.run { java.lang.Long.parseLong(this) }
        findViewById<TextView>(R.id.updateTimeTv).text =
            updateTime?.run { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this)) }


        // Maps the state to the button label. Every branch makes the comment button visible, and
        // states 4 and -1 fall to the default download label.
        when (appDetails?.state) {
            1 -> {
                findViewById<TextView>(R.id.downloadTv).text = "打开"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.downloadTv).text = "更新"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<TextView>(R.id.downloadTv).text = "安装"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<TextView>(R.id.downloadTv).text = "下载中"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            6 -> {
                findViewById<TextView>(R.id.downloadTv).text = "安装中"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.downloadTv).text = "下载"
                findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
            }
        }

        // The tag row is cleared before refilling, so rebinding on resume does not duplicate
        // icons. A null or empty list leaves the row as it is.
        if (appDetails?.labelIcons.isNullOrEmpty().not()) {
            findViewById<LinearLayout>(R.id.tagLayout).removeAllViews()
            appDetails?.labelIcons?.forEach {
                val imageView =
                    LayoutInflater.from(this)
                        .inflate(R.layout.item_tag, findViewById<LinearLayout>(R.id.tagLayout), false) as ImageView
                findViewById<LinearLayout>(R.id.tagLayout).addView(imageView)
                Glide.with(this).load(it)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(RequestOptions().fitCenter().placeholder(R.drawable.bg_shape_default))
                    .into(imageView)
            }
        }
    }

    /**
     * Fills the horizontal screenshot row, or hides its section when the list is empty. Clicking
     * any item starts the same action as the download button.
     */
    private fun showType1() {
        val lists = appDetails!!.movie!!
        if (lists.isEmpty().not()) {
            // For example, three screenshots give a max index of 2, which onKeyDown uses as the
            // right edge.
            type1MaxIndex = lists.size - 1
            val itemAdapter = MovieAdapter(this, lists)
            val llm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

            itemAdapter.setOnItemListener(object : MovieAdapter.OnItemListener {
                override fun onItemLongClick(position: Int, view: View?) {

                }

                // Only gaining focus updates the index; losing focus keeps the last value.
                override fun onItemSelected(view: View?, isSelect: Boolean, position: Int) {
                    if (isSelect) {
                        selectedType1Index = position
                    }
                }

                override fun onItemClick(position: Int, view: View?) {
                    startDownload()
                }

            })
            findViewById<RecyclerView>(R.id.appDetialType1GridView).run {
                layoutManager = llm
                adapter = itemAdapter
            }
        } else {
            appDetialType1.visibility = View.GONE
        }
    }

    /**
     * detailsDescIcon is a comma-separated list of icons. An empty string still splits into one
     * entry, so this row is never hidden and type3MaxIndex is at least 0.
     */
    private fun showType3() {
        val icons = appDetails!!.detailsDescIcon.split(",")
        type3MaxIndex = icons.size-1
        val itemAdapter = DescIconAdapter(this, icons)
        itemAdapter.setOnItemListener(object : DescIconAdapter.OnItemListener {
            override fun onItemSelected(view: View?, isSelect: Boolean, position: Int) {
                if (isSelect) {
                    selectedType3Index = position
                }
            }

            override fun onItemClick(position: Int, view: View?) {
            }

            override fun onItemLongClick(position: Int, view: View?) {
            }
        })
        val llm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.appDetialType3GridView).run {
            layoutManager = llm
            adapter = itemAdapter
        }
    }

    /**
     * Uses a leanback HorizontalGridView through an ItemBridgeAdapter for the season-hot list and
     * hides the section when the list is empty.
     */
    private fun showSeasonHot(it: BaseListResult<AppDetails, ChannelGroupDetails>) {
        val list = it.seasonHot
        if (list.isEmpty().not()) {
            val adapter = ArrayObjectAdapter(SeasonHotPresenter())
            ItemBridgeAdapter(adapter).run {
                val bridgeAdapter = this
                findViewById<HorizontalGridView>(R.id.appDetialType0GridView).run {
                    setAdapter(bridgeAdapter)
                    setItemSpacing(this@DetailsNewActivity.dip(20))
                }
                // Adds a small zoom to the focused item without dimming the others.
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    this,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
                // The adapter is new on each call, so clearing it before addAll only matters if
                // the same adapter is reused.
                adapter.clear()
                adapter.addAll(0, list)
            }
        } else {
            appDetialType0.visibility = View.GONE
        }
    }

    /**
     * Same setup as showSeasonHot, but for the response's related app list and without extra item
     * spacing.
     */
    private fun showType4(it: BaseListResult<AppDetails, ChannelGroupDetails>) {
        val list = it.list
        if (list.isEmpty().not()) {
            val adapter = ArrayObjectAdapter(AppItemPresenter())
            ItemBridgeAdapter(adapter).run {
                val bridgeAdapter = this
                findViewById<HorizontalGridView>(R.id.appDetialType4GridViewNew).run {
                    setAdapter(bridgeAdapter)
                }
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    this,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
                adapter.clear()
                adapter.addAll(0, list)
            }
        } else {
            appDetialType4.visibility = View.GONE
        }
    }

    /**
     * 获取评分数据
     */
    private fun bindScore() {
        // Splits the score text at the dot into a large integer part and a small fraction part.
        // For example, 4.5 shows "4" and ".5".
        val score = appDetails?.score.toString()
        val strings = score.split(".")
        findViewById<TextView>(R.id.detialScope1).text = strings.get(0)
        findViewById<TextView>(R.id.detialScope2).text = "." + strings.get(1)
        findViewById<SimpleRatingBar>(R.id.etialScopeRatingBar).rating = appDetails!!.score
        findViewById<TextView>(R.id.detialScopePeopleNum).text = appDetails!!.peopleNum.toString()

        val reviewList = appDetails!!.review
        // ReviewFormatter builds the summary text from the review list.
        findViewById<TextView>(R.id.reviewMsg).text = ReviewFormatter().format(reviewList!!)
        findViewById<TextView>(R.id.commentTv).run {
            setOnClickListener {
                // Only installed apps (state 1 or 2) may be reviewed. Each review is flagged for
                // dialog display before the dialog opens.
                when (appDetails?.state) {
                    1, 2 -> {
                        reviewList!!.forEach { it.dialog = true }
                        showReviewDialog(reviewList!!)
                    }
                    else -> {
                        Toast.makeText(
                            this@DetailsNewActivity,
                            "您还没有下载安装该应用",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The dialog callback gets the list back, and the ids of the checked rows are posted to the
     * review update endpoint. A response code other than 0 counts as failure.
     */
    private fun showReviewDialog(reviewList: List<AppDetailsReview>) {
        ReviewDialog.show(this, reviewList) { list ->
            val ids = ArrayList<Int>()
            list.forEach {
                if (it.isChecked) {
                    ids.add(it.id)
                    Log.d("Tag", "====================appDetailsReview.id:${it.id}")
                }
            }
            rxLifeScope.launch({
                val baseListResult = RxHttp.postJson("/api/kjnappreviewslink/update")
                    .add("review",ids)
                    .toParser(ReviewUpdateParser())
                    .await()
                if (baseListResult.code !=0){
                    Toast.makeText(this@DetailsNewActivity,"数据出错，请重试",Toast.LENGTH_SHORT).show()
                    return@launch
                }
                Toast.makeText(this@DetailsNewActivity,"评论成功",Toast.LENGTH_SHORT).show()
            }, {
                CrashReport.postCatchedException(it)
                Toast.makeText(
                    this@DetailsNewActivity,
                    "获取应用详情失败，错误信息：${it.message}",
                    Toast.LENGTH_SHORT
                )
                    .show()
            })
        }
    }

    /**
     * Loads the header background at a fixed 1920 by 500 dip size, with a placeholder while
     * loading.
     */
    private fun loadBackground(uri: String) {
        Glide.with(mContext).load(uri)
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions().override(dip(1920), dip(500))
                    .placeholder(R.drawable.bg_shape_default)
            )
            .into(findViewById<ImageView>(R.id.titleBg))
    }

    /**
     * 下载
     */
    private fun startDownload() {
        // Acts on the current state: 1 opens the app, 3 installs the cached APK, and 5, 6 or an
        // active download only show a toast. Anything else downloads. Errors thrown inside the
        // block land in the second lambda.
        RxLifeScope().launch({
            val filePath = appCachePath(mContext)
            if (appDetails?.state == 1) {
                PkgUtils.openApp(mContext, appDetails!!.packageName)
                return@launch
            }

            if (appDetails?.state == 3) {
                Log.e("xp_log", "filepath: $filePath/${apkFileName(appDetails, "")}")
                findViewById<TextView>(R.id.downloadTv).text = "安装中"
                // The handler and this callback report the same codes: 1 means installed and 2
                // means installing.
                PkgUtils.installApk(
                    mContext,
                    handler,
                    "$filePath/${apkFileName(appDetails, "")}"
                ) { s ->
                    Log.e("xp_log", "安装返回信息: $s")
                    if (s == 1) {
                        appDetails!!.state = 1
                        findViewById<TextView>(R.id.downloadTv).text = "打开"
                    } else if (s == 2) {
                        appDetails!!.state = 6
                        findViewById<TextView>(R.id.downloadTv).text = "安装中"
                    }
                }
                return@launch
            } else if (appDetails?.state == 5) {
                Toast.makeText(this@DetailsNewActivity, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                    .show()
                return@launch
            } else if (appDetails?.state == 6) {
                Toast.makeText(this@DetailsNewActivity, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                    .show()
                return@launch
            } else if (downloading) {
                Toast.makeText(this@DetailsNewActivity, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT)
                    .show()
                return@launch
            } else {
                // Set before the first await, so a click during the download hits the guards
                // above.
                downloading = true
                appDetails?.state = 5
                // Downloads go to the temp name first, so refreshState reports state 5 while the
                // file is incomplete.
                val filePathTemp =
                    "$filePath/${apkFileName(appDetails, "_downloading")}"
                //download through original apk url
                val result = RxHttp.get(appDetails?.apkDownloadAddress)
                    .toDownload(filePathTemp, Dispatchers.Main) {
                        findViewById<TextView>(R.id.downloadTv).text = "${it.progress}%"
                    }
                    .awaitResult()
                // On success the file is renamed and installed. The exception is then null and the
                // method returns, so only a failed first download continues to the backup address.
                if (result.isSuccess) {//download success with origin apk url
                    onDownloadFinished(result.getOrThrow(), filePath)
                }
                //download error with origin apk url
                if (result.exceptionOrNull() == null) {
                    return@launch
                }
                Toast.makeText(this@DetailsNewActivity, "源文件下载失败,使用备用地址重试下载...", Toast.LENGTH_SHORT).show()
                //download again with backup apk url
                val backupResult = RxHttp.get(appDetails?.backupDownloadAddress)
                    .toDownload(filePathTemp, Dispatchers.Main) {
                        findViewById<TextView>(R.id.downloadTv).text = "${it.progress}%"
                    }
                    .awaitResult()

                if (backupResult.isSuccess) {//download success with backup apk url
                    onDownloadFinished(backupResult.getOrThrow(), filePath)
                }

                // Only a failed backup download reaches onDownloadError. A successful one has
                // already gone through onDownloadFinished.
                backupResult.exceptionOrNull()?.let {
                    onDownloadError(it)
                }
            }

        }, {
            // Catches anything thrown in the block, including from onDownloadFinished. It resets
            // the flag and label and marks the state as failed.
            downloading = false
            appDetails?.state = -1
            CrashReport.postCatchedException(it)
            Log.e("test", it.message ?: "")
            Toast.makeText(this@DetailsNewActivity, "安装失败,错误信息： ${it.message}", Toast.LENGTH_SHORT)
                .show()
            findViewById<TextView>(R.id.downloadTv).text = "下载"
        })
    }

    /**
     * Deletes the partial temp file, so a later refreshState does not report a download in
     * progress.
     */
    private fun onDownloadError(it: Throwable) {
        downloading = false
        appDetails?.state = -1
        File("${appCachePath(this)}/${apkFileName(appDetails, "_downloading")}").delete()
        CrashReport.postCatchedException(it)
        Log.e("test", it.message ?: "")
        Toast.makeText(this@DetailsNewActivity, "下载失败,错误信息： ${it.message}", Toast.LENGTH_SHORT)
            .show()
        findViewById<TextView>(R.id.downloadTv).text = "下载"
    }

    /**
     * Renames the temp file to the final name, which is what refreshState treats as downloaded
     * (state 3). It then shows any reward notice, starts the install and reports the download.
     */
    private suspend fun onDownloadFinished(path: String, filePath: String?) {
        appDetails?.state = 3
        findViewById<TextView>(R.id.downloadTv).text = "安装"
        val apkPathOb = File(path)
        val apkPathTemp = File("$filePath/${apkFileName(appDetails, "")}")
        apkPathOb.renameTo(apkPathTemp)
        // Reads the stored PointBean list and looks for the type 7 entry. Its text is shown as an
        // in-page toast, and the picture dialog is used only when the text is blank.
        val types = Hawk.get<List<PointBean>>("PointBean")
        val findLast = types?.find {
            it.type == 7L
        }
        if (findLast != null) {
            if (findLast.showName.isBlank().not()) {
                findViewById<PointToastLayout>(R.id.pointLayout).run {
                    setText(findLast.showName)
                    show()
                }
            } else if (findLast.showPic.isBlank().not()) {
                PointPicDialog.show(this, findLast)
            }
        }

        findViewById<TextView>(R.id.downloadTv).text = "安装中"
        PkgUtils.installApk(
            mContext,
            handler,
            apkPathTemp.absolutePath
        ) { s ->
            Log.e("xp_log", "下载安装返回信息: $s")
            if (s == 1) {
                appDetails!!.state = 1
                findViewById<TextView>(R.id.downloadTv).text = "打开"
            } else if (s == 2) {
                appDetails!!.state = 6
                findViewById<TextView>(R.id.downloadTv).text = "安装中"
            }
        }

        // The flag is cleared once the install has been started, not when it completes.
        downloading = false
        // awaitResult wraps any failure in the returned Result, and this result is not checked.
        RxHttp.postJson("/api/statistics/saveAppDownloads")
            .add("appId", appDetails?.id)
            .toParser(BaseResultStringParser())
            .awaitResult()
    }

    /**
     * Consumes left at index 0 and right at the last index while the screenshot or icon row has
     * focus, so focus cannot leave the row sideways. For example, with three screenshots, right on
     * index 2 is swallowed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (selectedType1Index == 0 && findViewById<RecyclerView>(R.id.appDetialType1GridView).hasFocus()) {
                return true
            }
            if (selectedType3Index == 0 && findViewById<RecyclerView>(R.id.appDetialType3GridView).hasFocus()) {
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (selectedType1Index == type1MaxIndex && findViewById<RecyclerView>(R.id.appDetialType1GridView).hasFocus()) {
                return true
            }
            if (selectedType3Index == type3MaxIndex && findViewById<RecyclerView>(R.id.appDetialType3GridView).hasFocus()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each click on a review row flips its check box and copies the new value to the row's
     * AppDetailsReview. The cast assumes that object is stored in the item view's tag.
     */
    private class ReviewCheckListener : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener {
                val checked = viewHolder.itemView.findViewById<CheckBox>(R.id.item_review_check).isChecked.not()
                viewHolder.itemView.findViewById<CheckBox>(R.id.item_review_check).isChecked = checked
                (it.tag as AppDetailsReview).isChecked = checked
            }
        }
    }

    // response parsers
    private class AppInfoParser : SmartParser<BaseListResult<AppDetails, ChannelGroupDetails>>()

    /**
     * Each parser is a subclass so that its response type is fixed as a concrete type argument.
     */
    private class ReviewUpdateParser : SmartParser<BaseListResult<AppDetails, ChannelGroupDetails>>()
    private class BaseResultStringParser : SmartParser<BaseResult<String>>()
}
