/*
 * Shows a list of FeedBean videos passed in through the "relatedList" extra, lets the user pick
 * one, and hands the pick back to the caller as an activity result. putParam fills mData, which
 * the adapter reads, and ytFeed, which syncFav sends to FavApi; a successful sync replaces both
 * and refreshes the adapter. A tap first shows an interstitial ad from the source named in Global,
 * and only when that ad closes does gotoPlayer build the result and finish. syncFav needs a stored
 * email; without one it opens LoginActivity and syncs again when that returns RESULT_OK.
 */
package com.altenor.apps.recommend

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ironsource.mediationsdk.IronSource
import com.altenor.apps.AppExtend
import com.altenor.apps.apis.FavApi
import com.altenor.apps.databinding.FragmentRecommentListBinding
import com.altenor.apps.databinding.LayoutTitleNormalBinding
import com.altenor.apps.member.LoginActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.PageInfoBean
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Historyservice
import com.altenor.apps.xuefeng.Iron.IronBannerUtils
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.Unity.UnityInterstitialUtils
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.hdmovie.R
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.ConsumerSingleObserver

class VideoListActivity: AppCompatActivity(), ListItemClickListener {
    lateinit var binding: FragmentRecommentListBinding
    lateinit var titleBinding: LayoutTitleNormalBinding
    var mItemList: RecyclerView? = null
    var mAdapter: SearchResultAdapter? = null
    lateinit var mBack: View
    var progressDialog: ProgressDialog? = null
    /**
     * Holds the pending sync subscription so a later sync or onDestroy can dispose it before its
     * callbacks touch this activity.
     */
    var dataDisposable: ConsumerSingleObserver<ResultMessage>? = null


    /**
     * The adapter keeps this same list, so putParam changes it in place rather than replacing it,
     * and notifyDataSetChanged then shows the new items.
     */
    var mData = ArrayList<Any>()
    /**
     * Sent as the body of the sync call; its items are the same list object last given to
     * putParam.
     */
    var ytFeed = YoutubeFeed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentRecommentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        titleBinding = binding.ltTop

        // Fills mData before the adapter is created, so the first layout already has the items.
        putParam(intent.getSerializableExtra("relatedList") as ArrayList<FeedBean>)

        mItemList = findViewById(R.id.items_list)
        mAdapter = SearchResultAdapter(this,mData,this)

        val manager = LinearLayoutManager(AppExtend.context)
        mItemList!!.layoutManager = manager
        mItemList!!.adapter = mAdapter

        mBack = findViewById(R.id.tv_title_back)
        mBack.setOnClickListener { finish() }
        mBack.visibility = View.VISIBLE

        var lyBanner: LinearLayout? = findViewById(R.id.llAds)
        //Iron
        IronBannerUtils.getInstance().loadBanner(this,lyBanner,false)

        val title = intent.getStringExtra("PageTitle")
        titleBinding.tvTitleName.text = title
        // The sync button shows only when the title equals the saved-list string, so the title
        // also decides the page mode.
        if (title == getString(R.string.text_savedlist)){
            titleBinding.ivTitleRight.visibility = View.VISIBLE
            titleBinding.ivTitleRight.setOnClickListener {
                syncFav()
            }
        }

        supportActionBar?.hide()

    }

    override fun onDestroy() {
        super.onDestroy()
        dataDisposable?.dispose()
        dataDisposable = null
    }

    fun gotoPlayer(position: Int) {
        var relatedList = ArrayList<Any>()
        // mData is typed Any, so the index is recomputed over FeedBean entries only; for three
        // FeedBeans A, B, C and a tap on position 2, relatedList is [A, B, C] and newPos is 2.
        // With duplicate ids the last match wins.
        val itemID = (mData.get(position) as FeedBean).id
        var newPos=0
        for (obj in mData) {
            if (obj is FeedBean) {
                relatedList.add(obj)
                if (obj.id == itemID)
                    newPos = relatedList.size-1
            }
        }
        val returnIntent = Intent()
        val videoItem = relatedList[newPos] as FeedBean
        // An id such as "abc&t=90" gives video id "abc" and start time 90; without "&t=" the time
        // stays 0. The part after "&t=" must parse as an Int.
        var videoIds = videoItem.id.split("&t=")
        var timeStamp = 0
        if (videoIds.size>1){
            timeStamp = videoIds[1].toInt()
        }
        val videoId = videoIds[0]
        // The start time goes under "POSITION" and the list index under "position"; the keys
        // differ only by case.
        returnIntent.putExtra("POSITION", timeStamp)
        returnIntent.putExtra("VideoId", videoId)
        returnIntent.putExtra("position", newPos)
        returnIntent.putExtra("relatedList", relatedList)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onItemClickListener(position: Int) {
        // Only the value "iron" picks IronSource; any other value uses Unity, and in both cases
        // navigation waits for onAdClosed.
        if (Global.instance().adSource == "iron") {
            IronInterstitialUtils.instance
                .showInterstitialAd(object : IronInterstitialUtils.InterAdsListener {
                    override fun onShowing() {
                    }

                    override fun onAdClosed() {
                        gotoPlayer(position)

                    }
                })
        }
        else{
                UnityInterstitialUtils.instance
                .showInterstitialAd(object : UnityInterstitialUtils.InterAdsListener{
                    override fun onAdClosed() {
                        gotoPlayer(position)
                    }
                    override fun onShowing() {
                    }

                }, this)}
    }

    override fun onListClickListener(position: Int) {}

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the IronSource SDK, paired with the call in onResume.
        IronSource.onPause(this);
    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this);
    }

    fun putParam(params:ArrayList<FeedBean>){
        mData.clear()
        mData.addAll(params)
        ytFeed.items = params
        ytFeed.pageInfo = PageInfoBean()
        // map is used only for its side effect: entries change in place, so mData and ytFeed.items
        // both see the new values. An id that is not 11 characters long and has no "&t=" goes
        // through decryptID, and its title through decrypt; other entries are left as they are.
        params.map {
            if ((it.id.length != 11) && (!it.id.contains("&t=")) ){
                it.id = decryptID(it.id)
                it.title = decrypt(it.title)
            }
        }
    }

    fun syncFav(){
        var syncing = getString(R.string.syncing)

        // The dialog is created once and reused for every sync.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog!!.setCancelable(false) // disable dismiss by tapping outside of the dialog
        progressDialog!!.setMessage(syncing)
        progressDialog!!.show()

        //Email
        val context = AppExtend.context
        var email: String? = ""
        if (context != null) {
            email = PreferenceManager.getDefaultSharedPreferences(context).getString("Email", "")
        }

        // With no email, the dialog is closed and LoginActivity is started with request code 0;
        // onActivityResult calls syncFav again on RESULT_OK.
        if (email.isNullOrEmpty()){
            progressDialog?.dismiss()
            startActivityForResult(Intent( this, LoginActivity::class.java), 0)
        }
        else {

            //Load Latest saved list
            dataDisposable?.dispose()

            // Any earlier sync is disposed just before this, so only the newest response updates
            // the list.
            FavApi.getSyncFavList(email, ytFeed).apply {
                val observer = ConsumerSingleObserver<ResultMessage>(
                    Consumer<ResultMessage> { t ->
                        //Check if failed code!=0
                        if (t.code != 0){
                            // A nonzero code shows the server message and leaves the list
                            // unchanged.
                            Common.showOkAlert(this@VideoListActivity, t.message!!)
                            progressDialog?.dismiss()
                            return@Consumer
                        }

                        // A null result or an empty item list counts as empty favorites, and the
                        // current list stays as it is.
                        if ((t.result == null) || ((t.result as YoutubeFeed).items.size==0)) {
                            Common.showOkAlert(this@VideoListActivity, getString(R.string.text_favIsEmpty))
                            progressDialog?.dismiss()
                            return@Consumer
                        }

                        Common.showOkAlert(this@VideoListActivity, R.string.syncsuccess)


                        //Save to local db
                        var history = Historyservice(this@VideoListActivity, Common.localFavorite)
                        // Writes the returned items to the localFavorite store; the stream is
                        // subscribed only so the save runs, and its outcome is ignored.
                        history.saveItemToJson((t.result as YoutubeFeed).items[0],0L,(t.result as YoutubeFeed).items as ArrayList<FeedBean>)?.subscribe { }

                        //Save to UI and output
                        putParam((t.result as YoutubeFeed).items as ArrayList<FeedBean>)
                        // putParam has already refilled mData in place, so this redraws the rows
                        // with the synced items.
                        mAdapter?.notifyDataSetChanged()

                        progressDialog?.dismiss()
                    },
                    Consumer<Throwable> { e ->
                        Common.showOkAlert(this@VideoListActivity, getString(R.string.syncFailed))
                        // Request or parsing errors land here; the list keeps its previous items
                        // and the dialog is closed.
                        print("FavApi failed")

                        progressDialog?.dismiss()
                    })
                // The observer is kept after subscribing so that a later sync or onDestroy can
                // cancel it.
                subscribe(observer)
                dataDisposable = observer
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any RESULT_OK return starts a sync; this activity only
        // starts LoginActivity with code 0.
        if (resultCode == RESULT_OK){
            Log.i("Tag","Going to sync")
            syncFav()
        }
    }

}
