/*
 * Handles a loaded StreamInfo for UgcActivity by preparing the player with a source built from it,
 * filling the author, title and comment views, asking the favourites service about the video, then
 * showing the related-videos grid and building the subtitle language spinner. An instance is
 * itself a function from StreamInfo to Unit, so it can be handed over wherever such a callback is
 * taken. It writes the activity's shared fields currentInfo, mediaSource, relatedVideos, langList
 * and subIndex, which SubtitleSelectedListener reads later. langList is filled before the spinner
 * gets its adapter and listener.
 */
package com.altenor.apps.ugc

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.SubBean
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.Global
import com.altenor.hdmovie.R
import kotlin.jvm.internal.Ref
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.SubtitlesStream

/**
 * relatedList is a reference cell read only when invoke runs, so a list stored into it after
 * construction is still picked up.
 */
class LoadStreamInfoCallback(val activity: UgcActivity, val relatedList: Ref.ObjectRef<ArrayList<FeedBean>>): (StreamInfo) -> Unit{

    val playNow = true

    override fun invoke(info: StreamInfo) {
        activity.showLoading(false)
        activity.currentInfo = info
        activity.mediaSource = activity.sourceOf(info)
        if(activity.mediaSource!= null)
            // Prepared with true, true here, whereas a subtitle change re-prepares with false,
            // false.
            activity.player!!.prepare(activity.mediaSource!!, true, true)

        val currentInfo = activity.currentInfo
        if(currentInfo != null) {
            // Request a larger avatar than the default 48px one
            Glide.with(activity).load(activity.currentInfo!!.uploaderAvatarUrl.replace("=s48", "=s160"))
                .into(activity.mAuthorImageView)

            activity.mAuthorName.setText(activity.currentInfo!!.uploaderName)
              activity.mVideoName.setText(activity.currentInfo!!.name)
            activity.tvVideoTitle?.setText(activity.currentInfo!!.name)


            Common.logEvent("PlayedVideos", "Video", activity.currentInfo!!.id +"_"+activity.currentInfo!!.name)
            Log.d("VideoId",activity.currentInfo!!.id)

            // The favourite state for this video id is handled by InitContentCallback once the
            // service emits.
            activity.myFavService!!.getItem(activity.currentInfo!!.id).subscribe(InitContentCallback(activity))

            if (activity.relatedVideos != null) {
                // Uses the related list the activity already held; it is replaced further down
                // only after this block.
                val videoInfo = activity.relatedVideos!![activity.indexInRelated]


                if (videoInfo != null) {

                    if(videoInfo.title!= null) {
                        activity.binding.tvVideoName.text = videoInfo.title
                    } else {
                        activity.binding.tvVideoName.text = activity.currentInfo!!.name
                    }

                    // The count is shown only above 2: with 2 comments the generic label appears,
                    // with 3 the text is "3".
                    if (videoInfo.statisticsNoShow != null && (videoInfo.statisticsNoShow?.commentCount!! > 2))
                        activity.binding.tvComments.text =
                            videoInfo.statisticsNoShow?.commentCount!!.toInt().toString()
                    else
                        activity.binding.tvComments.text = activity.getString(R.string.comments)



                }
            }
        }

        activity.playerWork(playNow)


        val relatedList = relatedList.element


        if (Global.instance().openAppFromNotify == true) {
            Global.instance().notifyBean = null
            val layout: LinearLayout = activity.findViewById(R.id.llAds)
        }




        if (relatedList != null) {
            activity.relatedVideos = relatedList

            activity.mRelateLine.visibility = View.VISIBLE
            activity.mRelateContainer.visibility = View.VISIBLE
            // With horizontal orientation the span count of 2 means two rows scrolling sideways,
            // so 6 related videos form 3 columns.
            val gridLayoutManager =
                GridLayoutManager(
                    activity,
                    2,
                    RecyclerView.HORIZONTAL,
                    false
                )
            activity.mRelateContainer.layoutManager = gridLayoutManager
            activity.mRelateContainer.adapter =
                RelatedListAdapter(activity, activity.relatedVideos!!, activity)
            // Scrolls so the entry being played is in view.
            activity.mRelateContainer.scrollToPosition(activity.indexInRelated)
        }

        if (activity.currentInfo != null) {

            // The list is rebuilt for each loaded stream; -1 marks that no subtitle matches the
            // stored language yet.
            activity.langList = ArrayList<SubBean>()
            activity.subIndex = -1

            var subBean = SubBean()
            subBean.langValue = "nosub"
            subBean.langName = activity.getString(R.string.option_nosubtitle)
            activity.langList.add(subBean)

            // Handler() binds to the calling thread's looper and runs the task 2000 ms later.
            Handler().postDelayed(SubtitleDelayTask(activity, 1), 2000)
            for (i in 0..activity.currentInfo!!.subtitles.size - 1) {
                val subtitle: SubtitlesStream =
                    activity.currentInfo!!.subtitles.get(i)
                val subBean = SubBean()
                subBean.langName = subtitle.displayLanguageName
                subBean.langValue = subtitle.locale.language

                // Index 0 is the "no subtitle" entry
                if (subBean.langValue.equals(activity.myGlobal.lang))
                    // Subtitles [en, fr] with stored language fr give i = 1, so subIndex = 2, the
                    // spinner position of fr; if several match, the last one wins.
                    activity.subIndex = i + 1

                activity.langList.add(subBean)
            }

            // A size of 1 means the stream has no subtitles, only the no-subtitle entry, so the
            // spinner gives way to the share button.
            if(activity.langList.size == 1) {
                activity.spLang.visibility = View.GONE
                activity.binding.tvShareApp.visibility = View.VISIBLE
            }
            else {
                activity.spLang.visibility = View.VISIBLE
                activity.binding.tvShareApp.visibility = View.GONE
                val subAdapter: ArrayAdapter<Any?> = ArrayAdapter<Any?>(
                    activity,
                    R.layout.optionitem,
                    activity.langList as List<Any>
                )
                activity.spLang.adapter = subAdapter
                activity.spLang.onItemSelectedListener = SubtitleSelectedListener(activity)
                // With no match subIndex stays -1 and maxOf picks position 0, the no-subtitle
                // entry.
                activity.spLang.setSelection(maxOf(activity.subIndex, 0))
            }

        }
    }
}
