/*
 * Shows a channel page: it reads an uploader URL from the launching intent, loads the channel's
 * info off the main thread through ExtractorHelper, and fills the banner, avatar, subscriber line
 * and a list of related items. A fetch starts in onCreate, is re-run on errors up to a limit, and
 * is disposed in onDestroy; currentWorker holds the one subscription in flight. Tapping an item
 * shows an interstitial ad picked by Global's adSource. When that ad closes, the activity returns
 * the stream list and the tapped position as its result and finishes.
 */
package com.altenor.apps.author

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.databinding.ActivityAuthorBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.apps.xuefeng.Unity.UnityInterstitialUtils
import com.altenor.hdmovie.R

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class AuthorActivity : AppCompatActivity(), ListItemClickListener {
    private lateinit var binding: ActivityAuthorBinding
    private var mUploaderUrl: String? = null
    private lateinit var mBanner: ImageView
    private lateinit var mUserPic: CircleImageView
    private lateinit var mSubscriptCount: TextView
    private lateinit var mVideoList: RecyclerView
    private lateinit var mAdapter: AuthorAdapter

    fun fetchData() {
        // Any earlier request is disposed first, so only the newest one can write into the views;
        // retries from onError also come through here.
        currentWorker?.let { DisposableHelper.dispose(it) }
        // The work runs on the io scheduler and is delivered on the main thread, because
        // handleResult touches views; success goes to handleResult, failure to onError.
        currentWorker = ExtractorHelper.getChannelInfo(0, mUploaderUrl, false)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(ConsumerSingleObserver<ChannelInfo>(Consumer<ChannelInfo> { handleResult(it) }, Consumer<Throwable> { onError(it) }))
    }

    /**
     * Counts failures across every fetchData call and is never reset.
     */
    private var failedCount = 0

    private fun handleResult(channelInfo: ChannelInfo) {

        // A count of -1 hides the subscriber line; any other value, including 0, is shown.
        if (channelInfo.subscriberCount != -1L) {
            val subscriberCount = channelInfo.subscriberCount

            val contentLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.content_language_key), getString(R.string.default_language_value))
            // A two-letter value such as "de" becomes Locale("de"). A value with an underscore
            // such as "pt_BR" uses its first two characters as language and the text after the
            // first underscore as country. Anything else falls back to the default locale. A null
            // preference makes the !! throw, and the catch also falls back.
            val contentLocale = try {
                when {
                    contentLanguage!!.length == 2 -> Locale(contentLanguage)
                    contentLanguage.contains("_") -> {
                        Locale(contentLanguage.substring(0, 2), contentLanguage.substring(contentLanguage.indexOf("_") + 1, contentLanguage.length))
                    }
                    else -> Locale.getDefault()
                }
            } catch (e: Exception) {
                Locale.getDefault()
            }
            val formattedSubscriberCount = NumberFormat.getInstance(contentLocale).format(subscriberCount)

            // Zero uses the no_subscribers text. Otherwise the plural form is chosen from the
            // count clamped to the Int range, so a count above Int.MAX_VALUE picks a form without
            // overflowing, while the shown number keeps the full Long, for example 1234 formatted
            // as "1,234" in an English locale.
            val finalSubscriberText = if (subscriberCount == 0L) getString(R.string.no_subscribers) else resources.getQuantityString(R.plurals.subscribers, subscriberCount.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(), formattedSubscriberCount
            )
            mSubscriptCount.text = finalSubscriberText
            mSubscriptCount.visibility = View.VISIBLE
        } else {
            mSubscriptCount.visibility = View.GONE
        }
        Glide.with(this).load(channelInfo.bannerUrl).into(mBanner)
        Glide.with(this).load(channelInfo.avatarUrl).into(mUserPic)

        // An empty related list leaves the adapter's current data in place; otherwise that data is
        // replaced by a new list.
        if (channelInfo.relatedItems.size > 0) {
            mAdapter.mData = ArrayList()
            mAdapter.mData.addAll(channelInfo.relatedItems)
            mAdapter.notifyDataSetChanged()
        }
        // The loading animation stops only here, on success; after the last failed retry it keeps
        // playing.
        binding.lottieAnimation.cancelAnimation()
        binding.lottieAnimation.visibility = View.GONE
    }

    private fun onError(e: Throwable) {
        // Failures with failedCount 0 and 1 retry, and the third failure only logs, so at most
        // three requests are made in total.
        if (failedCount < 2) {
            fetchData()
        } else {
            Log.d("AuthorAct", "failed get data")
        }
        failedCount++
    }

    private var currentWorker: ConsumerSingleObserver<ChannelInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = layoutInflater.inflate(R.layout.activity_author, null, false)
        binding = ActivityAuthorBinding.bind(inflate)
        setContentView(binding.root)

        mUploaderUrl = intent.getStringExtra("mUploaderUrl")

        // A missing or empty URL returns before the views and adapter are assigned, so the screen
        // stays blank and no fetch runs.
        if (mUploaderUrl.isNullOrEmpty()) {
            return
        }
        if (TextUtils.isEmpty(mUploaderUrl)) {
            return
        }

        binding.lottieAnimation.setAnimation(R.raw.loading)
        binding.lottieAnimation.playAnimation()

        mBanner = findViewById(R.id.channel_banner_image)
        mUserPic = findViewById(R.id.channel_avatar_view)
        val mChannelTitle: TextView = findViewById(R.id.channel_title_view)
        mSubscriptCount = findViewById(R.id.channel_subscriber_view)
        mVideoList = findViewById(R.id.rcv_video_container)
        mVideoList.layoutManager = LinearLayoutManager(this)
        mAdapter = AuthorAdapter(this, ArrayList(), this)
        mVideoList.adapter = mAdapter

        val llAds = findViewById<LinearLayout>(R.id.llAds)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        fetchData()

        supportActionBar?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps a late result or error from reaching a destroyed activity.
        currentWorker?.let { DisposableHelper.dispose(it) }
    }

    override fun onListClickListener(i: Int) {
    }

    override fun onItemClickListener(i: Int) {
        // An adSource of "iron" uses the IronSource helper and any other value uses Unity; both
        // hand the tapped index to afterInterAdsClosed once the ad closes.
        if (Global.instance().adSource == "iron") {
            IronInterstitialUtils.instance.showInterstitialAd(object : IronInterstitialUtils.InterAdsListener {
                override fun onAdClosed() {
                    afterInterAdsClosed(i)
                }

                override fun onShowing() {
                }
            })
        } else {
            UnityInterstitialUtils.instance.showInterstitialAd(object : UnityInterstitialUtils.InterAdsListener {
                override fun onAdClosed() {
                    afterInterAdsClosed(i)
                }

                override fun onShowing() {
                }
            }, this)
        }
    }

    fun afterInterAdsClosed(i: Int) {
        // Only StreamInfoItem entries go into the result, each with the id taken after the last
        // "v=" in its url, so "watch?v=abc" gives "abc".
        val videoList = ArrayList<FeedBean>()
        var position = 0
        val clickData = mAdapter.mData[i]
        if (clickData is StreamInfoItem) {
            val clickId = clickData.url.split("v=").last()
            mAdapter.mData.forEach { it ->
                if (it is StreamInfoItem) {
                    val id = it.url.split("v=").last()
                    val bean = FeedBean().apply {
                        setId(id)
                        setTitle(it.name)
                    }
                    videoList.add(bean)
                    if (id == clickId) {
                        // The position indexes the filtered list, which can be shorter than the
                        // adapter data; if several entries share the clicked id, the last one
                        // wins.
                        position = videoList.size - 1
                    }
                }
            }
        }

        // The extras are written onto the intent that started this activity, which is then
        // returned as the result.
        intent.putExtra("VideoId", videoList[position].getId())
        intent.putExtra("position", position)
        intent.putExtra("relatedList", videoList)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
