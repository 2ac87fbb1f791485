/*
 * Runs a keyword search and shows two result lists: a horizontal grid of playlists and a paged
 * vertical list of videos. doSearch clears the videos and starts two extractor requests on an IO
 * thread, one for playlists and one for videos. Both deliver on the main thread through
 * handleResult into onFinishedLoading, which routes playlist rows to listAdapter and appends all
 * other rows to videoBeans. Scrolling to the end fetches nextPageUrl, and a failed first video
 * search falls back to searchByYTApi. Clicking a video or playlist clears keyword and shows an
 * interstitial before opening a player; playlists go through PlayListItems and return via
 * onGotItems.
 */
package com.altenor.apps.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.altenor.apps.apis.UserApi
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.recommend.RecomAdapter
import com.altenor.apps.recommend.model.RecomData
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.hdmovie.R
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class SearchFragment : Fragment(),
    ListItemClickListener,
    TextView.OnEditorActionListener,
    PlayListItems.Companion.ListIdItemsListener{

    lateinit var mRootView: View
    /**
     * Video rows for mAdapter, accumulated across pages; besides FeedBean items it can hold the
     * "MERC" marker string, so positions here do not match positions among videos alone.
     */
    var videoBeans: ArrayList<Any> = arrayListOf()
    var listBeans: ArrayList<Any> = arrayListOf()
    lateinit var mInput: EditText
    lateinit var mBack: View
    lateinit var mSearch: TextView
    var rv_playlist: RecyclerView? = null
    var rv_items: RecyclerView? = null
    lateinit var mAdapter: SearchResultAdapter
    lateinit var listAdapter: RecomAdapter
    /**
     * The query run on resume; it is set from the "keyword" argument and overwritten by each
     * search. It is set to null before leaving for a player, so returning does not search again.
     */
    var keyword: String? = ""
    /**
     * Cursor for the next video page; null means no search yet or no further page, and it keeps
     * the scroll listener from loading.
     */
    var nextPageUrl: Page? = null
    var contentFilter: ArrayList<String> = arrayListOf()
    var sortFilter = ""
    /**
     * Besides allowing cancellation, this marks whether a video page request is running: the
     * scroll listener loads only when it is null or already disposed.
     */
    var searchDisposable: ConsumerSingleObserver<*>? = null
    var listDisposable: ConsumerSingleObserver<*>? = null
    lateinit var searchString: String
    var lottieAnimationView: LottieAnimationView? = null
    var selectedCoverVideoId: String? = null

    fun doSearch() {
        videoBeans.clear()
        mAdapter.setData(videoBeans)
        lottieAnimationView!!.playAnimation()
        lottieAnimationView!!.visibility = View.VISIBLE
        nextPageUrl = null
        rv_items!!.smoothScrollToPosition(0)
        keyword = mInput.text.toString().trim()
        // trim never returns null, so the empty check decides; blank input only shows a toast.
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            val query = keyword!!
            searchString = query
            // Cancelling both earlier requests keeps results of an older query from being appended
            // after the list was cleared.
            searchDisposable?.dispose()
            listDisposable?.dispose()
            val contentFilters: MutableList<String> = ArrayList()

            // Add playlist request for playlists loading
            if (nextPageUrl == null) {
                // nextPageUrl was reset above, so this branch always runs and every search also
                // refreshes the playlist grid; its errors are only printed.
                contentFilters.add("playlists")
                listDisposable = ExtractorHelper.searchFor(0, query, contentFilters, sortFilter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                        ConsumerSingleObserver(
                            ForwardingConsumer({ result: SearchInfo ->
                                handleResult(result.relatedItems, false)
                            }),
                            ForwardingConsumer({ e: Throwable ->
                                e.printStackTrace()
                            })
                        )
                    )
            }
            // Uses the field contentFilter, which onCreateView fills with "videos". The first page
            // is handled with loadMoreLowRate true so the marker row can be inserted, and any
            // failure switches to searchByYTApi.
            searchDisposable = ExtractorHelper.searchFor(0, query, contentFilter, sortFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    ConsumerSingleObserver(
                        ResultConsumer(
                            function = { result: SearchInfo ->
                                nextPageUrl = result.nextPage
                                handleResult(result.relatedItems, true)
                            },
                            classId = 0
                        ), FailureConsumer({ _: Throwable ->
                            searchByYTApi()
                        }, 0)
                    )
                )
            if (keyword!!.length > 1){
                Common.logEvent("SearchKeyword", "keyword", keyword!!)
            }

            if (mInput.context != null) {
                val  imm = mInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mInput.windowToken, 0)
            }
            return
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.text_inputkeywords),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Converts extractor items into rows: playlists become RecomData, and every other item is cast
     * to StreamInfoItem and becomes a FeedBean.
     */
    fun handleResult(result: List<InfoItem>, loadMoreLowRate: Boolean) {
        var rows = ArrayList<Any>()
        result.forEach {
            if (it.infoType == InfoItem.InfoType.PLAYLIST) {
                val item: PlaylistInfoItem = it as PlaylistInfoItem
                var playlist = RecomData()
                playlist.streamCount = item.streamCount
                playlist.url = item.url
                playlist.name = item.name
                playlist.thumbnailUrl = item.thumbnailUrl
                playlist.uploader = item.uploaderName
                rows.add(playlist)
            }else {
                var item: StreamInfoItem = it as StreamInfoItem
                var video = FeedBean()
                // The id is the text after the last "v=", so a URL ending in "watch?v=abc" gives
                // "abc"; a URL without "v=" is kept whole.
                video.id = it.url.split("v=").last()
                video.title = item.name

                var statistics = StatisticsNoShow()
                statistics.viewCount = item.viewCount.toDouble()
                // The division happens before the conversion, so the fraction is dropped: 125
                // gives 2.0.
                statistics.duration = (item.duration / 60).toDouble()
                video.statisticsNoShow = statistics
                rows.add(video)
                if (loadMoreLowRate && !ConfigEntity.isDisableAds) {
                    // rows.size is 1 only right after a video is added as the first row; after the
                    // insert it is 2 or more, so each batch gets at most one marker.
                    if (rows.size == 1) {
                        rows.add(1, "MERC")
                    }
                }
            }
        }

        onFinishedLoading(rows)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView =
            inflater.inflate(
                R.layout.fragment_search,
                null,
                false
            )
        keyword = arguments?.getString("keyword")

        rv_playlist = mRootView.findViewById<RecyclerView>(R.id.rv_playlist)
        listAdapter = RecomAdapter(requireContext(), arrayListOf<Any>(), this)
        rv_playlist!!.layoutManager = GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false)
        rv_playlist!!.adapter = listAdapter

        rv_items = mRootView.findViewById<RecyclerView>(R.id.rv_items)
        mAdapter = SearchResultAdapter(requireActivity(), arrayListOf<Any>(), this)
        rv_items!!.adapter = mAdapter

        mBack = mRootView.findViewById(R.id.iv_title_back)
        // classId defaults to 0 here and in the search listener below, so clicks navigate up or
        // run doSearch on this fragment.
        mBack.setOnClickListener(BackClickListener(this))

        lottieAnimationView = mRootView.findViewById<LottieAnimationView>(R.id.lottieAnimation)
        lottieAnimationView!!.setAnimation(R.raw.loading)

        mBack.visibility = View.VISIBLE
        mInput = mRootView.findViewById(R.id.et_title_input)
        mInput.setOnEditorActionListener(this)

        mSearch = mRootView.findViewById(R.id.tv_title_search)
        // Video searches and their next pages use this filter, while the playlist request builds
        // its own list.
        contentFilter.add("videos")

        mSearch.setOnClickListener(SearchClickListener(this))

        rv_items!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list reaches its end, unless a request is still running
                if (!recyclerView.canScrollVertically(1) && nextPageUrl != null && searchDisposable?.isDisposed != false){
                    try {
                        // Later pages pass loadMoreLowRate false, so no marker is added; on error
                        // nextPageUrl stays unchanged, and the next scroll to the end tries the
                        // same page again.
                        searchDisposable = ExtractorHelper.searchFor(0, searchString, contentFilter, sortFilter, nextPageUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(
                                ConsumerSingleObserver(
                                    ResultConsumer(
                                        function = { result: ListExtractor.InfoItemsPage<InfoItem> ->
                                            nextPageUrl = result.nextPage
                                            handleResult(result.items, false)
                                        },
                                        classId = 0
                                    ), ForwardingConsumer({ e: Throwable ->
                                        e.printStackTrace()
                                    })
                                )
                            )
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        })

        return mRootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()

        // Runs the pending keyword as a search; without one, it focuses the input and asks for the
        // keyboard, falling back to a visible soft-input window mode when showSoftInput returns
        // false.
        if (!keyword.isNullOrEmpty()){
            mInput.setText(keyword)
            doSearch()
        }else{
            val activity: Activity = requireActivity()
            if (mInput.context != null && mInput.requestFocus()) {
                val  imm = mInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (!imm!!.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT)) {
                    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
        listDisposable?.dispose()
    }

    /**
     * Returning false leaves the action unconsumed, so the editor's default handling still runs
     * after the search.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) doSearch()
        return false
    }

    /**
     * Stops the loading animation, then picks the target by the first row. A RecomData first
     * replaces the playlist grid's data. Any other list, including an empty or null one, goes to
     * the video side: it is appended to videoBeans and handed to mAdapter.
     */
    fun onFinishedLoading(items: ArrayList<Any>?) {
        lottieAnimationView!!.cancelAnimation()
        lottieAnimationView!!.visibility = View.GONE
        if (items != null
            && items.isNotEmpty()
            && items[0] is RecomData) {
            listBeans = items
            listAdapter.data.clear()
            listAdapter.data.addAll(listBeans)
            listAdapter.notifyDataSetChanged()
        }else {
            if (items != null && items.isNotEmpty()) videoBeans.addAll(items)
            mAdapter.setData(videoBeans)
        }
    }

    /**
     * Receives the fetched playlist videos and reads list[0], so the list must not be empty.
     */
    override fun onGotItems(list: ArrayList<FeedBean>) {
        PlayListItems.adClosed = false
        // The saved thumbnail slice replaces the first id only when it is 11 characters long and
        // Global reports reachedQuota.
        if (selectedCoverVideoId?.length == 11 && Global.instance().reachedQuota){
            list[0].id = selectedCoverVideoId!!
        }
        keyword = null
        var activity = getActivity();
        var global = Global.instance()
        // openUgcWithId is used while extractorFailedCount is at most 1 and ytPayerEnabled is off;
        // a count of 2 always picks openYTPlayerWithId.
        if (global.extractorFailedCount <= 1 && !global.ytPayerEnabled)
            NavigationHelper.openUgcWithId(activity!!, list[0].id, list,0)
        else {
            NavigationHelper.openYTPlayerWithId(activity!!, list[0].id, list,0)
        }
    }

    override fun onFailedGotItems() {}

    override fun onItemClickListener(position: Int) {
        // The position counts marker rows, so the player receives only FeedBean items and the
        // index is recomputed among them: for [A, "MERC", B], position 2 selects B, which is index
        // 1 in [A, B].
        val filtered = ArrayList<FeedBean>(videoBeans.filterIsInstance<FeedBean>())
        var selected = videoBeans[position] as FeedBean
        var index = filtered.indexOf(selected)

        keyword = null
        var activity = requireActivity();
        IronInterstitialUtils.instance.showInterstitialAd {
            NavigationHelper.openUgcWithId(activity, filtered[index].id, filtered, index)
        }
    }

    override fun onListClickListener(position: Int) {
        var listData = listBeans[position] as RecomData
        // The id is the text between the first and second "=", so a URL ending in "list=XYZ" gives
        // "XYZ"; a URL with no "=" makes the click do nothing.
        var arrays = listData.url!!.split("=")
        if (arrays.size < 2) return
        var id = arrays[1]
        var listUrl = listData.url!!
        // Thumbnails longer than 35 characters give the 11 characters at indices 23 through 33 for
        // onGotItems, while shorter ones keep the earlier value.
        if (listData.thumbnailUrl!!.length > 35){
            selectedCoverVideoId = listData.thumbnailUrl!!.substring(23,34)
        }
        keyword = null;
        var listName = (listBeans[position] as RecomData).name + "_" + id

        var activity = requireActivity()
        // Since regionDetect was just set to true, the check below always passes and regionDetect
        // ends up equal to Global's value.
        PlayListItems.regionDetect = true
        // PlayListItems keeps this fragment and the activity in static fields; fetched videos come
        // back through onGotItems, and onFailedGotItems ignores failures.
        PlayListItems.listener = this
        PlayListItems.aty = activity
        Common.logEvent("playlistClicked", "listID", listName)
        if (PlayListItems.regionDetect){
            PlayListItems.regionDetect = Global.instance().regionDetect
        }
        PlayListItems.selectedData =  ArrayList<FeedBean>()
        IronInterstitialUtils.instance.showInterstitialAd {
            PlayListItems.getDataByListIdExtractor(listUrl, this@SearchFragment)
        }
    }

    /**
     * Runs when the extractor's first video search fails. It queries the configured search URL for
     * up to 50 embeddable videos in Global.countryCode matching keyword. Each returned item is
     * wrapped in a FeedBean and appended through onFinishedLoading.
     */
    fun searchByYTApi(){
        var activity = requireActivity()
        var kw = keyword!!
        var map: HashMap<String, String> = hashMapOf()
        map["part"] = "snippet"
        map["key"] = ConfigEntity.apiKey
        map["maxResults"] = "50"
        map["type"] = "video"
        map["videoEmbeddable"] = "true"
        map["regionCode"] = Global.countryCode
        map["q"] = kw
        var  aty: WeakReference<FragmentActivity>  = WeakReference(activity)
        Single.create<ArrayList<Any>> { emitter: SingleEmitter<ArrayList<Any>> ->
            var returnObj = UserApi(aty).searchFor(url = ConfigEntity.searchVideosByQUrl, map = map)
            try {
                var array = arrayListOf<Any>()
                for (feed in returnObj.items) {
                    var fb = FeedBean()
                    fb.item = feed
                    array.add(fb)
                }
                emitter.onSuccess(array)
            }catch (e: Exception) {
                emitter.onError(e)
            }

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                onFinishedLoading(it)
            },{ catchError ->
                Common.showOkAlert(requireContext(), catchError.localizedMessage)
            })
    }
}
