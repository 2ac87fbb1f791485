/*
 * Sets up an inline adapter over comments, then loads the video's comments through ExtractorHelper
 * on an io thread and delivers the result on the main thread. CommentsLoadedConsumer appends the
 * loaded items and rebinds the list. CommentsFailedConsumer only prints the stack trace, so a
 * failure leaves the list empty. The subscription is held in worker and disposed in onDestroy, so
 * a late result does not reach a destroyed screen.
 */
package com.altenor.apps.ugc

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.altenor.apps.components.extroctor.ExtractorHelper
import com.altenor.apps.databinding.LayoutTitleNormalBinding
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.hdmovie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.schabi.newpipe.extractor.comments.CommentsInfo
import org.schabi.newpipe.extractor.comments.CommentsInfoItem

/**
 * The comments of a video, opened by "<package>appscheme://comment" with "videoId" and "title".
 */
class CommentsActivity : AppCompatActivity() {
    /**
     * Read by the adapter and filled by the success callback; because of observeOn, both run on
     * the main thread.
     */
    private val comments = ArrayList<CommentsInfoItem>()
    private var worker: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        supportActionBar?.hide()
        val title = LayoutTitleNormalBinding.bind(findViewById(R.id.lt_top))
        title.tvTitleName.text = intent.getStringExtra("title")
        findViewById<View>(R.id.tv_title_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.items_list)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchResultAdapter.holder(parent, R.layout.item_comment)

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tv_comment_author).text = comments[position].uploaderName
                holder.itemView.findViewById<TextView>(R.id.tv_comment_text).text = comments[position].commentText
            }

            override fun getItemCount() = comments.size
        }
        // Only the relatedItems of the one CommentsInfo returned are shown; no further pages are
        // requested here.
        worker = ExtractorHelper.getCommentsInfo(0, "https://www.youtube.com/watch?v=" + intent.getStringExtra("videoId"), false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommentsLoadedConsumer({ info: Any? ->
                comments.addAll((info as CommentsInfo).relatedItems)
                list.adapter?.notifyDataSetChanged()
            }), CommentsFailedConsumer({ e: Any? -> (e as Throwable).printStackTrace() }, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops delivery to the callbacks, which touch this activity's views.
        worker?.dispose()
    }
}
