/*
 * Feeds the home screen's vertical list, where each entry of data is either a String marking an ad
 * slot or a MovieConfig describing a row. getItemViewType maps each entry to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it: ad slots load a
 * banner, the search row forwards clicks to the listener, and every other row pushes items into
 * the HorizListAdapter inside its holder. Category rows are fetched through NetUtils and cached in
 * cateData by adapter position, so rebinding a row reuses its items instead of fetching again. The
 * first successful load of a row whose config path is empty may also show an update dialog,
 * guarded by alertShowed and Global's updateAlertShowed.
 */
package com.altenor.apps.home

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.PageInfoBean
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.apps.xuefeng.Smatto.SmattoBannerUtils
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.hdmovie.R

/**
 * Reads data by position and never changes it here, so whoever changes data must notify the
 * adapter.
 */
class MainListAdapter(val context: Context,
                            myActivity: FragmentActivity,
                            val data: ArrayList<Any>,
                            val listener: MainPageEventListener,
                            val parentFrag: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set on the first load that reaches the update check, so later rows and rebinds in this
     * adapter skip that check.
     */
    var alertShowed = false;
    /**
     * getItemViewType and onCreateViewHolder both compare against these fields, so they must keep
     * the same values for a holder to match its entry; the search type is the literal 0.
     */
    var TYPE_Recent: Int = 1
    var TYPE_GussYouLike: Int = 3
    var TYPE_Circle: Int = 4
    var TYPE_Normal: Int = 5
    var TYPE_Big: Int = 6
    var TYPE_RectBanner = 7

    var myActivity: Activity = myActivity
    /**
     * Prefix for relative row paths and the value passed to the search listener; it starts as ""
     * and nothing in this file changes it.
     */
    var mPath = ""

    /**
     * Keys are adapter positions, so cached rows stay correct only while data keeps its order; an
     * entry is written only after a response with at least one item.
     */
    var cateData = LinkedHashMap<Int, YoutubeFeed?>()

    /* ViewHolder tương ứng với layout cell_base_movie_home */
    inner class DetailHolder(view: View, var cellType: String) : RecyclerView.ViewHolder(view) {
        val seeAll: TextView = view.findViewById(R.id.tv_see_all_movie_home)
        var title: TextView = view.findViewById(R.id.tv_cell_title_movie_home)
        // The inner list of this row, with its adapter and layout manager created once per holder
        // in init.
        private var rc: RecyclerView = view.findViewById(R.id.rcv_video_container)
        var mAdapter: HorizListAdapter
        var layoutManager: GridLayoutManager;

        // Hiding also zeroes the width and height so a collapsed row takes no space in the list;
        // showing restores wrap-content height and full width, and reassigning layoutParams
        // applies the change.
        fun setVisibility(visible: Boolean){

            val params = itemView.layoutParams as RecyclerView.LayoutParams
            if(visible){
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.visibility = View.VISIBLE;
            }else{
                itemView.visibility = View.GONE;
                params.height = 0;
                params.width = 0;
            }
            itemView.layoutParams = params
        }

        init {
            // The inner adapter gets the mPath of holder-creation time; onBindViewHolder later
            // overwrites its mPath with the row's rowPath.
            mAdapter = HorizListAdapter(myActivity, ArrayList(),parentFrag, mPath, cellType);
            rc.adapter = mAdapter
            // One span in horizontal orientation gives a single line of items scrolling sideways;
            // binding sets spanCount to config.columns to stack that many lines.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            rc.layoutManager = layoutManager
        }
    }

    /* ViewHolder tương ứng với layout cell_search_movie_home */
    inner class SearchHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.itemTitleView)
    }


    /**
     * Holder for ad slots; llAds is the container the banner helpers fill.
     */
    inner class RectBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        var llAds: LinearLayout = view.findViewById(R.id.llAds)
    }

    /**
     * Example: a String gives 7, a MovieConfig of cellShapeSearch gives 0, cellShapeRecent gives
     * 1, and any other object, or a config type not matched here, gives 5.
     */
    override fun getItemViewType(position: Int): Int {
        val config = data[position]
        if(config is String){
            return TYPE_RectBanner;
        }

        if (config is MovieConfig) {
            return  if (config.type == Common.cellShapeSearch)
                0
            else if (config.type == Common.cellShapeRecent) TYPE_Recent
            else if (config.type == Common.cellShapeArtist) TYPE_Circle
            else if(config.type == Common.cellShapeBig) TYPE_Big
            else if(config.type == Common.cellShapeGussYouLike) TYPE_GussYouLike
            else TYPE_Normal
        }else
            return TYPE_Normal;
    }

    /* Đưa class MovieConfig vào ViewHolder tương ứng layout department cần hiển thị */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed so ad slots return before any MovieConfig handling; an entry
        // that is neither a String nor a MovieConfig binds nothing.
        val config = data[position]
        val type = getItemViewType(position);
        if(type == TYPE_RectBanner){ //Banner
            val holder = viewHolder as RectBannerHolder;
            // Only positions 5 and 18 load banners, 5 through the Iron helper's instance and 18
            // through the Smatto one; a String at any other position leaves its container empty.
            when (position) {
                5 -> IronBannerUtils.getInstance().loadBanner(myActivity, holder.llAds, true);
                18 -> {
                    // Lazily create the shared banner helper
                    if (SmattoBannerUtils.INSTANCE == null) {
                        SmattoBannerUtils.INSTANCE = SmattoBannerUtils()
                    }
                    SmattoBannerUtils.INSTANCE!!.loadBanner(myActivity, holder.llAds)
                }
            }
            return;
        }

        if (config is MovieConfig) {
            if (config.type == Common.cellShapeSearch) {//Search layout
                val holder = viewHolder as SearchHolder

                /* Khi nhấn tìm kiếm movie thì hiển thị màn hình Search */
                holder.title.setOnClickListener {
                    // Passes the adapter-wide mPath, not a per-row path.
                    listener.onSearchClickListener(mPath)
                }

            } else { /* Các layout còn lại */
                val holder = viewHolder as DetailHolder
                holder.title.text = config.title
                
                var path = mPath + "/" + config.path;//category//subcategory
                var rowPath = mPath;
                // A path that starts with "/" is absolute and ignores mPath, and rowPath becomes its
                // first segment: "/file/watchlist" gives rowPath = "file". Otherwise mPath "" and path
                // "movies" give "/movies", and rowPath stays "".
                if(config.path.indexOf("/") == 0){ //path:  /file/watchlist
                    path = config.path;
                    rowPath = config.path;
                    rowPath = rowPath.split("/")[1];
                }
                // myItems stays null until the cache or a new request fills it; the See All
                // listener reads it later.
                var myItems: ArrayList<Any>? = null;
                var pageInfo:PageInfoBean? = null;

                holder.seeAll.visibility = View.VISIBLE
                // A recycled holder may have been collapsed by a failed load of another row, so
                // every bind shows it again first.
                holder.setVisibility(true);
                if (config.type == Common.cellShapeHistory) { //Đối với layout History
                    // Copies Global's list into a new ArrayList, with null giving an empty row;
                    // history and guess rows never use the network or cateData.
                    holder.mAdapter.setData(ArrayList<Any>(Global.instance().histories ?: arrayListOf<FeedBean>()))
                    holder.seeAll.visibility = View.GONE
                } else if (config.type == Common.cellShapeGussYouLike) { //Đối với layout guesslike
                    holder.mAdapter.setData(ArrayList<Any>(Global.instance().guessULikes ?: arrayListOf<FeedBean>()));
                    holder.seeAll.visibility = View.GONE //Ẩn See all
                    holder.layoutManager.spanCount = config.columns;
                }
                else {
                    holder.layoutManager.spanCount = config.columns;
                    // A cached feed whose item list is empty counts as no cache, so the request
                    // below runs again.
                    if(cateData[position] != null){
                        myItems = cateData[position]?.items as ArrayList<Any>
                        pageInfo = cateData[position]?.pageInfo;
                    }


                    if(myItems == null || myItems!!.isEmpty()) {
                        //load
                        myItems = ArrayList();
                        // The request is asynchronous and the success callback appends into the
                        // new empty myItems; rebinding this position before a response arrives
                        // starts another request, since cateData is written only on success.
                        NetUtils.getApiNormal(myActivity, path, myActivity).
                        subscribe({
                            //success
                            val dt = it;
                            // newFeed gets items and pageInfo only when the response has at least
                            // one item; an empty response leaves cateData unchanged and still
                            // hands an empty list to the holder.
                            val newFeed  = YoutubeFeed();
                            if(dt?.items != null && dt?.items!!.size > 0) {

                                pageInfo = dt?.pageInfo!!;
                                val pagingInfoNow = dt?.pageInfo!!
                                // A randomTake above zero, together with installedDays above 1,
                                // shuffles the row below.
                                var randomTake = pagingInfoNow.randomTake
                                newFeed.pageInfo = pageInfo


                                for (i in dt?.items!!.indices) {
                                    val bean = dt?.items!!.get(i);
                                    // Beans rejected by Common.shouldShow are skipped before being
                                    // added, so they are neither shown nor decrypted.
                                    if (!Common.shouldShow(bean.allowed, bean.blocked)) //Kiểm tra allow/block apps. Khong dc show! =continue;
                                        continue;

                                    myItems!!.add(bean);
                                    //decrypt title and id
                                    if (bean.id.length != 11 && !bean.id.contains("&t=") ) {
                                        // Ids of exactly 11 characters, or containing "&t=", are
                                        // kept as they are; any other id and its title pass
                                        // through decryptID and decrypt. The bean is already in
                                        // myItems, and the list holds the same object, so the new
                                        // values show.
                                        bean.id = decryptID(bean.id);
                                        bean.title = decrypt(bean.title);
                                    }//11ky tu la youtube

                                }

                                // Example: installedDays 2 and randomTake 1 give a shuffled copy
                                // that replaces myItems; installedDays 1 keeps the server's order.
                                if(Global.instance().installedDays > 1 && randomTake > 0)
                                {
                                    val list = myItems!!.toMutableList();
                                    list.shuffle();
                                    myItems = list as ArrayList<Any>?;
                                }

                                //Check update
                                if (config.path.toString().length == 0 && !alertShowed && !Global.instance().updateAlertShowed) {

                                    // Set before the version check, so even when no dialog appears
                                    // no later row repeats the check.
                                    alertShowed = true;
                                    /* Hiển thị Dialog thông báo nếu có update */
                                    if (pagingInfoNow != null) {
                                        val context = myActivity!!;
                                        if (pagingInfoNow.newMarketUrl != null && pagingInfoNow.newMarketUrl?.length != 0) {
                                            Global.instance()
                                            pagingInfoNow.newMarketUrl!!
                                        }
                                        // Only a value containing "|" replaces
                                        // ConfigEntity.tuijianApps; a single id without a
                                        // separator leaves the earlier array in place.
                                        if (pagingInfoNow.recAppIds != null && pagingInfoNow.recAppIds!!.contains("|")) {
                                            val strings = pagingInfoNow.recAppIds?.split("|");
                                            ConfigEntity.tuijianApps = strings!!.toTypedArray()
                                        }
                                        var linkUrl = pagingInfoNow.newMarketUrl
                                        //Check version
                                        val remoteVersionCode = pagingInfoNow.versionCode;
                                        if (remoteVersionCode != null) {

                                            // If the package lookup throws, installedVersionCode stays 0,
                                            // so any positive remote version code counts as newer.
                                            var installedVersionCode = 0;
                                            try {
                                                val info: PackageInfo = context.packageManager.getPackageInfo(
                                                        context.packageName,
                                                        PackageManager.GET_CONFIGURATIONS)
                                                // On API 28 and later longVersionCode is narrowed to
                                                // Int, keeping its low 32 bits.
                                                installedVersionCode = if (Build.VERSION.SDK_INT < 28) info.versionCode else info.longVersionCode.toInt()
                                            } catch (e: java.lang.Exception) {
                                            }

                                            // Example: remote 12 against installed 10 continues to
                                            // the dialog logic; remote 10 against installed 10
                                            // shows nothing.
                                            if (remoteVersionCode > installedVersionCode) {
                                                val limit = pagingInfoNow.resultsPerPage;

                                                // resultsPerPage also picks the dialog mode: null or
                                                // zero and above give an update with a Cancel
                                                // button; -2 gives the dated-version title without
                                                // Cancel; -3 with a link runs the recommended-app
                                                // check; any other negative keeps the default title
                                                // without Cancel.
                                                var isDatedVersion = !(limit != null && limit < 0);
                                                var title = context.getString(R.string.newversionfound)
                                                var buttonStr = context.getString(R.string.update)
                                                var showDialog = true;
                                                if (limit != null && limit == -2) {
                                                    title = context.getString(R.string.datedversion)
                                                } else if (limit != null && limit == -3 && linkUrl != null) {
                                                    title =
                                                        context.getString(R.string.newAppAvailabe)
                                                    // The package name is the piece after the first "="
                                                    // in linkUrl, so "a=b" gives "b"; a link without "="
                                                    // skips the installed checks and the dialog still
                                                    // shows.
                                                    val appid =
                                                        linkUrl?.split("=")
                                                    if (appid != null && appid.size > 1) {
                                                        val isInstalledMain: Boolean
                                                        var pmt: PackageManager = context.packageManager
                                                        isInstalledMain = try {
                                                            pmt.getPackageInfo(appid.get(1), 0)
                                                            true
                                                        } catch (e: PackageManager.NameNotFoundException) {
                                                            false
                                                        }
                                                        // Only when that package is installed does a random
                                                        // tuijianApps entry get checked; an empty array
                                                        // makes random() throw NoSuchElementException.
                                                        if(isInstalledMain){ //app đã cài đặt
                                                            //lấy App gợi ý ngẫu nhiên để mở
                                                            val randomStr = ConfigEntity.tuijianApps.random()
                                                            pmt = context.packageManager
                                                            val isInstalled:Boolean
                                                            isInstalled = try {
                                                                pmt.getPackageInfo(randomStr, 0)
                                                                true
                                                            } catch (e: PackageManager.NameNotFoundException) {
                                                                false
                                                            }

                                                            // A missing recommended app retargets linkUrl to its
                                                            // store page and enables Cancel; an installed one
                                                            // suppresses the dialog entirely.
                                                            if(!isInstalled) {
                                                                isDatedVersion = true;
                                                                linkUrl = "https://play.google.com/store/apps/details?id=" + randomStr;
                                                            } else{
                                                                showDialog = false
                                                                //dung no main app, no tuijian
                                                            }
                                                        }
                                                    }
                                                    // In the -3 mode the button always reads OK,
                                                    // whichever branch ran.
                                                    buttonStr = context.getString(R.string.alert_ok_button)
                                                }

                                                // The computed title string becomes the message,
                                                // text_hint the dialog title, and limit with linkUrl
                                                // go to Common's click listeners.
                                                if (showDialog) {
                                                    val builder =
                                                            android.app.AlertDialog.Builder(context)

                                                    builder.setTitle(context.getString(R.string.text_hint))
                                                            .setMessage(title)
                                                            .setPositiveButton(buttonStr, Common.updateClickListener(limit, linkUrl, context))

                                                    if (isDatedVersion) {
                                                        builder.setNegativeButton("Cancel", Common.cancelUpdateClickListener(limit, linkUrl, context))
                                                    }
                                                    builder.show()
                                                }
                                            }
                                        }
                                    }
                                }

                                newFeed.items = myItems as ArrayList<FeedBean>;
                                // Cached only inside the non-empty branch, so an empty response
                                // makes the next bind request again.
                                cateData[position] = newFeed;
                            }
                            // A holder recycled for another row meanwhile keeps that row's items.
                            if (viewHolder.bindingAdapterPosition != position) return@subscribe
                            (viewHolder as DetailHolder).mAdapter.mPath = rowPath
                            // myItems is the filtered, possibly shuffled list, or the empty list
                            // created before the request when the response had no items.
                            viewHolder.mAdapter.setData(myItems!!)

                        }, {
                            // Shows the error message or a fallback text; the row collapses only
                            // if the holder still shows this position, and cateData is untouched
                            // so the next bind retries.
                            Toast.makeText(context, it.message?:"Get normal data error", Toast.LENGTH_SHORT).show()
                            if (viewHolder.bindingAdapterPosition == position) (viewHolder as DetailHolder).setVisibility(false);
                        });

                    } else {
                        // The cached list is reused with this row's rowPath so item clicks resolve
                        // against the same category.
                        holder.mAdapter.mPath = rowPath;
                        holder.mAdapter.setData(myItems!!)
                    }

                    /* Khi nhấn See All thì hiển thị danh sách từ layout được chọn nhấn */
                    holder.seeAll.setOnClickListener {
                        /* Hiển thị See All */
                        Common.logEvent("MoreCliced","Category", rowPath + "_" + config.title)

                            // Runs at click time on the captured myItems, so a click before the
                            // response arrives sends only the items appended so far, possibly
                            // none; only FeedBean entries are copied.
                            var arr = ArrayList<Any>()
                            for (it in myItems!!){
                                if(it is FeedBean)
                                    arr.add(it);
                            }

                        // rowPath and the row title tell the listener which category was opened.
                        listener.onMoreClickListener(arr, rowPath, config.title)
                    }
                }
            }
        }
    }

    /* Tạo và trả về view holder tương ứng với view type: 0 = search_movie_home; 1 = base_movie_home */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every type except 0 and 7 inflates the same cell layout and differs only in the cellType
        // given to DetailHolder; TYPE_Big and TYPE_Normal both get cellShapeNormal.
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_search_movie_home, parent, false)
            SearchHolder(view)
        } else if (viewType == TYPE_Recent) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_base_movie_home, parent, false)
            DetailHolder(view, Common.cellShapeRecent)
        }
            else if(viewType== TYPE_RectBanner){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_rectangle, parent, false)
                RectBannerHolder(view)
        }else if(viewType == TYPE_Circle){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_base_movie_home, parent, false)
            DetailHolder(view, Common.cellShapeArtist)
        }else if(viewType == TYPE_GussYouLike){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_base_movie_home, parent, false)
            DetailHolder(view, Common.cellShapeGussYouLike)
        }else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_base_movie_home, parent, false)
            DetailHolder(view, Common.cellShapeNormal)
        }
    }


    /* Số lượng item trong mảng = số lần gọi */
    override fun getItemCount(): Int {
        // Ad slot strings count as rows, which is why banner positions such as 5 and 18 are
        // indexes into the full data list.
        return data.size
    }
}
