/*
 * Shows a horizontal row of feed entries in a RecyclerView and turns a tap on an entry into
 * navigation. Rows that hold a FeedBean are bound to a DetailHolder showing thumbnail, title,
 * score, view count and duration; other rows are counted but left unbound. A tap stores the entry
 * in selectedBean, then, depending on the entry's fields and the global extractor failure counter,
 * opens a search, fetches a playlist, fetches the stream with its related streams, shows an
 * interstitial before opening a child page, or starts the player. Every fetched list ends in
 * onGotItems, which navigates to the child video screen.
 */
package com.altenor.apps.home

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.altenor.apps.AppExtend
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.components.extroctor.RelatedStreamInfo
import com.altenor.apps.components.util.Localization
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.StatisticsNoShow
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.apps.xuefeng.PlayListItems.Companion.ListIdItemsListener
import com.altenor.apps.xuefeng.Unity.UnityInterstitialUtils
import com.altenor.hdmovie.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Implements ListIdItemsListener so playlist lookups started from a click report back through
 * onGotItems and onFailedGotItems. The data list passed in is kept as is, and setData clears and
 * refills that same object.
 */
class HorizListAdapter(private val activity: Activity, private val data: ArrayList<Any>, private val mParent: Fragment?, var mPath: String, private var cellType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListIdItemsListener {
    /**
     * The running stream lookup, disposed before a new getGuessData call and on detach, so at most
     * one lookup can still deliver a result.
     */
    private var currentWorker: Disposable? = null

    private var TYPE_ITEM = 1
    private val TYPE_AD = 2

    /**
     * Fetches the stream behind selectedBean.url on the io scheduler and builds the result on the
     * main thread. The stream itself becomes the first entry, followed by its related streams. The
     * list is passed to onGotItems. selectedBean must have been set by a click first.
     */
    fun getGuessData(){
        if (currentWorker != null) {
            currentWorker!!.dispose()
        }
        currentWorker = ExtractorHelper.getStreamInfo(0, selectedBean.url, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { info: StreamInfo ->
                        val items: ArrayList<FeedBean> = ArrayList()
                        var item = FeedBean()
                        val statistics= StatisticsNoShow()
                        item.id = info.id
                        item.title = info.name
                        // duration is in seconds and divided as a whole number, so 125 seconds is
                        // stored as 2 minutes.
                        statistics.duration = (info.duration / 60).toDouble()
                        statistics.viewCount = info.viewCount.toDouble()
                        // The score is ten times the like share, counted only above two likes: 90
                        // likes and 10 dislikes give 0.1/100*90*100 = 9.0.
                        val likePer = if(info.likeCount>2){
                            0.1/(info.likeCount+info.dislikeCount)*info.likeCount.toDouble()*100
                        }else{
                            0.toDouble()
                        }
                        val bigPer = BigDecimal(likePer)
                        // Rounded half up to one decimal, so 8.46 becomes 8.5.
                        val per=bigPer.setScale(1, RoundingMode.HALF_UP).toDouble()
                        statistics.score = per
                        item.statisticsNoShow=statistics
                        items.add(item)
                        val relatedItemsTmp = RelatedStreamInfo.getInfo(info)
                        // Related items other than StreamInfoItem are skipped, so the list may
                        // hold only the stream itself.
                        for (e in relatedItemsTmp.relatedItems) {
                            item = FeedBean()
                            // the video id is the part after "=" in the watch url
                            val videoArr = e.url.split("=")
                            if (e is StreamInfoItem) {
                                // Takes the segment after the first "=" of the url.
                                item.id= videoArr[1]
                                item.title=e.name
                                // Statistics are set only when the view count is positive.
                                if (e.viewCount > 0) {
                                    val statistics=StatisticsNoShow()
                                    statistics.viewCount = e.viewCount.toDouble()
                                    statistics.duration = (e.duration / 60).toDouble()
                                    item.statisticsNoShow=statistics
                                }
                                items.add(item)
                            }
                        }


                        // The same list travels on to navigation, so its first element is the
                        // stream that was tapped.
                        this.onGotItems(items)
                    }, Consumer { _: Throwable? ->
                        val msg = AppExtend.context.resources.getString(R.string.msg_tryagain)
                        Toast.makeText(AppExtend.context, msg, Toast.LENGTH_LONG).show()
                        // Each failed lookup raises this global counter, which the click handler
                        // reads: from 1 it stops extractor playlist and stream lookups, from 2
                        // together with reachedQuota it skips playlists, from 3 it stops opening
                        // searches.
                        Global.instance().extractorFailedCount = Global.instance().extractorFailedCount+1

                    })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Any element that is not a FeedBean counts as an ad row.
     */
    override fun getItemViewType(position: Int): Int{
        return if(data[position] is FeedBean){
            TYPE_ITEM
        }else{
            TYPE_AD
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val item=data[position]

        if(item is FeedBean ) {
            val holder: DetailHolder = viewHolder as DetailHolder
            val bean: FeedBean = item

            // The thumbnail loads only for an 11-character id or an id containing "t="; for other
            // ids only a log line is written.
            if (!TextUtils.isEmpty(bean.id) &&  (bean.id.length == 11||bean.id.contains("t="))) {

                Glide.with(activity).load(bean.imgurl)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.picture)
            } else {
                Log.i("item id", "length not 11")
            }
            holder.title.text = bean.title
            // Holders are reused, so the point and the view count are made visible again before
            // deciding to hide them.
            holder.tv_point.visibility= View.VISIBLE
            holder.tvViewCount.visibility = View.VISIBLE
            if(bean.statisticsNoShow!=null) {
                // Scores below 3 hide the point; otherwise the point is a tenth of the score, so
                // 45 shows as "4.5".
                if(bean.statisticsNoShow?.score!!<3){
                    holder.tv_point.visibility= View.GONE
                }else {
                    val point=bean.statisticsNoShow?.score!!*0.1
                    holder.tv_point.text = String.format("%.1f",point)
                }
                holder.tvViewCount.text = Localization.shortCount(
                    AppExtend.context,
                    bean.statisticsNoShow?.viewCount!!.toLong()
                )
                // duration was stored in whole minutes, so it is multiplied back to seconds before
                // formatting.
                holder.tv_duration.text = Localization.getDurationString((bean.statisticsNoShow?.duration!!*60).toLong())
            }else{
                holder.tvViewCount.visibility=View.GONE
                holder.tv_point.visibility=View.GONE
            }
            // Nothing happens without a parent fragment, because every branch below navigates
            // through mParent or starts a lookup whose result does.
            viewHolder.itemView.setOnClickListener {
                if (mParent == null) {
                    return@setOnClickListener
                }
                selectedBean = item
                holder.lottieAnimation.visibility = View.VISIBLE
                holder.lottieAnimation.playAnimation()
                // hide the loading animation again after five seconds
                Handler().postDelayed({ holder.lottieAnimation.visibility = View.GONE },5000)
                // Playlist branch: needs an id longer than 9 characters, and either no reached
                // quota or fewer than two failures.
                if (item.playlistId != null && item.playlistId?.length!! > 9&&(!Global.instance().reachedQuota||Global.instance().extractorFailedCount<2)) {
                    val playlistUrl = "https://www.youtube.com/watch?list=" + item.playlistId
                    var listId = item.playlistId+"_"+item.title
                    // With no failures the extractor reads the playlist and answers through this
                    // adapter's listener methods.
                    if ( Global.instance().extractorFailedCount < 1) {
                        PlayListItems.getDataByListID(activity, playlistUrl, listId, this)
                        return@setOnClickListener
                    }

                    // extractor already failed: load the playlist through the YouTube data API
                    val listIdValue = item.playlistId!!
                    // Requests up to 50 snippet entries of the playlist with the configured API
                    // key.
                    val apiKey = ConfigEntity.apiKey
                    val params: MutableMap<String, String> = HashMap()
                    params["part"] = "snippet"
                    params["key"] = apiKey
                    params["maxResults"] = "50"
                    params["playlistId"] = listIdValue
                    val subscriber = PlayListItems.YouTubeSingleSubscriber(
                        params,
                        WeakReference(activity)
                    )
                    // Results go to onGotItems; an error is printed and falls back to
                    // onFailedGotItems, which loads the stream behind selectedBean instead.
                    Single.create(subscriber).subscribe(Consumer {
                        data:List<FeedBean> ->onGotItems(data as ArrayList<FeedBean>)}, Consumer {e:Throwable ->e.printStackTrace(); onFailedGotItems()})

                    return@setOnClickListener
                }


                // Search entries open the search screen with the title as keyword, until three
                // extractor failures.
                if(item.search && Global.instance().extractorFailedCount < 3) {
                    val bundle = Bundle()
                    bundle.putString("keyword", item.title)
                    val navHostFragment =
                        NavHostFragment.findNavController(mParent!!)
                    navHostFragment.navigate(R.id.action_moviehome_to_search, bundle)
                    return@setOnClickListener
                }


                // Guess-you-like rows and entries with any playlist id, including ones too short
                // for the playlist branch, load the stream and its related items while no failure
                // is recorded.
                if(Global.instance().extractorFailedCount < 1 && (cellType ==Common.cellShapeGussYouLike || item.playlistId != null)){
                    getGuessData()

                }else {
                    // An entry with a child path of at least three characters opens the child page
                    // after an interstitial; navigation happens only when the ad listener reports
                    // the ad closed.
                    if(item.childPath!=null && item.childPath!!.length>=3) {
                        // an absolute child path does not get the current path prefix
                        val path = if(item.childPath!!.indexOf("/")==0) ""else mPath
                        val bundle = Bundle()
                        bundle.putString("path", path)
                        bundle.putSerializable("bean", item)
                        // adSource picks the ad helper: "iron" uses the Iron helper and any other
                        // value the Unity one.
                        if(Global.instance().adSource=="iron"){
                            val listener = object : IronInterstitialUtils.InterAdsListener {
                                override fun onShowing() {

                                }

                                override fun onAdClosed() {
                                    val navHostFragment =
                                        NavHostFragment.findNavController(mParent!!)
                                    navHostFragment.navigate(
                                        R.id.action_moviehome_to_childvideo,
                                        bundle
                                    )
                                }
                            }
                            IronInterstitialUtils.instance.showInterstitialAd(listener)
                        }else{
                            val unityListener = object : UnityInterstitialUtils.InterAdsListener {
                                override fun onShowing() {

                                }

                                override fun onAdClosed() {
                                    val navHostFragment =
                                        NavHostFragment.findNavController(mParent!!)
                                    navHostFragment.navigate(
                                        R.id.action_moviehome_to_childvideo,
                                        bundle
                                    )
                                }
                            }
                            UnityInterstitialUtils.instance.showInterstitialAd(unityListener, activity)
                        }
                    }else{
                        // Without a child path the player gets only the FeedBean rows, with ad
                        // rows removed, so the start index is counted in this filtered list.
                        val list = ArrayList<FeedBean>()
                        var i = 0
                        val id=(data[position] as FeedBean).id

                        for (o in data) {
                            if (o is FeedBean) {
                                list.add(o)
                                val bean: FeedBean = o
                                // When several entries share the tapped id, the last one's index
                                // is used.
                                if(bean.id==id){
                                    i = list.size-1
                                }
                            }

                        }
                        NavigationHelper.gotoUGCPlayer(i, activity, list)
                    }
                }
            }
        }
    }
    /**
     * viewType is not read; each row gets a DetailHolder whose layout is chosen first by the
     * global cell shape, then by cellType, falling back to the normal layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var convertView: View
        return if(Global.instance().cellShape== Common.cellShapeBig){
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_big_normal, parent, false)
            DetailHolder(convertView)
        } else if(cellType==Common.cellShapeBig){
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_big_normal, parent, false)
            DetailHolder(convertView)
        } else if(cellType==Common.cellShapeRecent){
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_movie_home, parent, false)
            DetailHolder(convertView)
        } else if(cellType==Common.cellShapeArtist){
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_artist_movie_home, parent, false)
            DetailHolder(convertView)
        }else {
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_normal_movie_home, parent, false)
            DetailHolder(convertView)
        }
    }

    /**
     * Disposing here keeps a late stream result from navigating after the list is gone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        currentWorker?.dispose()
        currentWorker = null
    }
    /**
     * The last tapped entry; getGuessData reads its url and onGotItems may put it at the head of
     * the result.
     */
    private var selectedBean : FeedBean = FeedBean()
    /**
     * Called when the playlist lookup fails; falls back to the stream lookup for selectedBean.
     */
    override fun onFailedGotItems() {
        getGuessData()
    }

    override fun onGotItems(items: ArrayList<FeedBean>) {
        PlayListItems.adClosed=false
        // A tapped entry with a non-empty description replaces the first fetched element, keeping
        // the description it carries.
        if(selectedBean.description!=null&&selectedBean.description!!.isNotEmpty()){
            items[0] = selectedBean
        }
        val bundle = Bundle()
        bundle.putSerializable("result",items)
        NavHostFragment.findNavController(mParent!!).navigate(R.id.action_moviehome_to_childvideo, bundle)
    }

    fun setData(items: ArrayList<Any>) {
        this.cellType = cellType
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Resolves the row views once per holder; init also loads the loading animation, which a click
     * plays.
     */
    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView
        val title: TextView
        val lottieAnimation: LottieAnimationView
        var tvViewCount: TextView
        var tv_point: TextView
        var tv_duration: TextView

        init {
            picture = itemView.findViewById(R.id.itemThumbnailView)
            title = itemView.findViewById(R.id.itemTitleView)
            lottieAnimation = itemView.findViewById(R.id.lottieAnimation)
            lottieAnimation.setAnimation(R.raw.loading)
            tvViewCount = itemView.findViewById(R.id.iv_viewCount)
            tv_point = itemView.findViewById(R.id.iv_point)
            tv_duration = itemView.findViewById(R.id.tv_duration)
        }
    }
}
