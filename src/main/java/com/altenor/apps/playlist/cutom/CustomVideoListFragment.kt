/*
 * Keeps the shown list in listAny. For every level opened below it, the previous list is pushed
 * onto parents and its header text onto titles, and the two stacks are pushed and popped together.
 * A list comes from the "result" argument, from a server child list loaded by open, or from a
 * playlist fetched by PlayListItems, and each goes through show. AuthorOrListBackClickListener
 * reads parentListBean to pop a level through displayParentData, or navigates up when no level is
 * left.
 */
package com.altenor.apps.playlist.cutom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.databinding.LayoutTitleNormalBinding
import com.altenor.apps.model.FeedBean
import com.altenor.apps.recommend.ListItemClickListener
import com.altenor.apps.search.SearchResultAdapter
import com.altenor.apps.ugc.AuthorOrListBackClickListener
import com.altenor.apps.utils.Common
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.PlayListItems
import com.altenor.apps.xuefeng.PlayListItems.Companion.ListIdItemsListener
import com.altenor.apps.xuefeng.decrypt
import com.altenor.apps.xuefeng.decryptID
import com.altenor.hdmovie.R

/**
 * A full list of videos: the "result" list it is given, or the list at "path" + the child path of
 * "bean". An item with its own child path, or a playlist, opens its list here; back steps up through
 * those parent lists before leaving the screen. A keyword item opens the search screen.
 */
class CustomVideoListFragment : Fragment(), ListItemClickListener {
    /**
     * Parallel to titles: the same index in both stacks belongs to the same level.
     */
    private val parents = ArrayList<ArrayList<Any>>()
    private val titles = ArrayList<String?>()
    /**
     * Base for child paths that do not start with /.
     */
    private var path = ""
    private lateinit var adapter: SearchResultAdapter
    private lateinit var title: LayoutTitleNormalBinding
    private lateinit var loading: LottieAnimationView

    /** The list shown before the current one, null at the top. */
    val parentListBean: ArrayList<Any>?
        get() = parents.lastOrNull()
    /**
     * AuthorOrListBackClickListener also assigns this directly before calling displayParentData.
     */
    var listAny = ArrayList<Any>()
    /**
     * The entry whose list is showing; the back listener sets it to null.
     */
    var curBean: FeedBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_custom_video_list, container, false)
        title = LayoutTitleNormalBinding.bind(root.findViewById(R.id.lt_top))
        root.findViewById<View>(R.id.tv_title_back).setOnClickListener(AuthorOrListBackClickListener(this, 1))
        loading = root.findViewById(R.id.lottieAnimation)
        loading.setAnimation(R.raw.loading)
        adapter = SearchResultAdapter(requireActivity(), listAny, this)
        root.findViewById<RecyclerView>(R.id.items_list).adapter = adapter
        // Without a path argument the base is empty, so a relative child "top" is requested as
        // "/top".
        path = arguments?.getString("path") ?: ""
        @Suppress("UNCHECKED_CAST")
        val result = arguments?.getSerializable("result") as ArrayList<FeedBean>?
        title.tvTitleName.text = curBean?.title
        // The fragment keeps listAny while its view is rebuilt, for example on a return from the
        // back stack, so only an empty list triggers loading; result wins over bean.
        if (listAny.isEmpty()) {
            // The adapter is given a copy, not the argument list itself.
            if (result != null) show(ArrayList(result)) else open(arguments?.getSerializable("bean") as FeedBean?)
        }
        return root
    }

    /** Shows the parent list again (back from a child list). */
    fun displayParentData(list: ArrayList<Any>) {
        // Call this only with a parent on the stack, because removeAt on an empty list throws.
        parents.removeAt(parents.size - 1)
        title.tvTitleName.text = titles.removeAt(titles.size - 1)
        show(list)
    }

    private fun show(list: ArrayList<Any>) {
        // Clicks index listAny with adapter positions, so the field and the adapter must refer to
        // one list object.
        listAny = list
        adapter.setData(list)
    }

    /** Loads bean's child list from the server. */
    private fun open(bean: FeedBean?) {
        // A null bean, or one without a childPath, leaves the screen unchanged.
        val child = bean?.childPath ?: return
        curBean = bean
        title.tvTitleName.text = bean.title
        loading.visibility = View.VISIBLE
        loading.playAnimation()
        // Child paths starting with / are used as given; others are joined to the base, so base
        // "movies" and child "top" give "movies/top".
        NetUtils.getApiNormal(requireActivity(), if (child.startsWith("/")) child else "$path/$child", requireActivity()).subscribe({
            loading.visibility = View.GONE
            val items = ArrayList<Any>()
            for (item in it.items) {
                // Entries that Common.shouldShow rejects never reach the list.
                if (!Common.shouldShow(item.allowed, item.blocked)) continue
                // Same id rule as FeedBean: an id that is neither 11 characters long nor contains
                // &t= is decoded, together with its title.
                if (item.id.length != 11 && !item.id.contains("&t=")) {
                    item.id = decryptID(item.id)
                    item.title = decrypt(item.title)
                }
                items.add(item)
            }
            show(items)
        }, {
            // On error the current list stays on screen.
            loading.visibility = View.GONE
            Toast.makeText(context, it.message ?: "Get normal data error", Toast.LENGTH_SHORT).show()
        })
    }

    override fun onItemClickListener(position: Int) {
        // SearchResultAdapter gives banner rows no click listener, so the clicked entry is a
        // FeedBean.
        val bean = listAny[position] as FeedBean
        // Checks run in this order: child list (a path of 3 or more characters), playlist,
        // keyword, then play.
        if (bean.childPath != null && bean.childPath!!.length >= 3) {
            // The current list is pushed before loading, so back returns to it.
            parents.add(listAny)
            titles.add(title.tvTitleName.text.toString())
            open(bean)
            return
        }
        if (bean.playlistId != null) {
            PlayListItems.getDataByListID(requireActivity(), "https://www.youtube.com/watch?list=" + bean.playlistId,
                bean.playlistId + "_" + bean.title, object : ListIdItemsListener {
                    override fun onGotItems(value: ArrayList<FeedBean>) {
                        // Here the level is pushed only once items arrive, so a failed fetch
                        // leaves both stacks unchanged.
                        parents.add(listAny)
                        titles.add(title.tvTitleName.text.toString())
                        curBean = bean
                        title.tvTitleName.text = bean.title
                        show(ArrayList(value))
                    }

                    override fun onFailedGotItems() =
                        Toast.makeText(context, R.string.msg_tryagain, Toast.LENGTH_SHORT).show()
                })
            return
        }
        if (bean.search) {
            findNavController().navigate(R.id.action_moviehome_to_search, bundleOf("keyword" to bean.title))
            return
        }
        // the player gets the videos only: playlist, keyword and child-list items have no id
        val videos = ArrayList(listAny.filterIsInstance<FeedBean>().filter { it.id.isNotEmpty() })
        // The index is taken in the filtered list: in [keyword, videoA, videoB], clicking videoB
        // gives index 1.
        NavigationHelper.gotoUGCPlayer(videos.indexOf(bean), requireActivity(), videos)
    }

    /**
     * SearchResultAdapter reports only item clicks, so this stays empty.
     */
    override fun onListClickListener(position: Int) {}
}
