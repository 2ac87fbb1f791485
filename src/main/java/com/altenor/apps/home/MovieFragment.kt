/*
 * Shows a home page of category rows in a RecyclerView, loaded from a category endpoint for the
 * path passed in the arguments. onCreateView inflates the layout once and keeps that root view for
 * later view creations. initView builds a fresh adapter, disposes any pending request and wraps a
 * Retrofit call in a Single. On success it puts fixed rows ahead of the response values and pushes
 * the whole list into the adapter. listCategory, mPath and isFirst are shared by initView, the
 * saved-state Bundle and the click callbacks, which the adapter sends back to this fragment for
 * navigation.
 */
package com.altenor.apps.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.altenor.apps.apis.Apis
import com.altenor.apps.apis.DefaultHttpJsonManager
import com.altenor.apps.apis.MovieConfig
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.hdmovie.R
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleCreate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference

class MovieFragment : Fragment(), MainPageEventListener {
    /**
     * Holds the observer of the latest request, so a later initView or onDestroy can dispose it.
     */
    var dataDisposable: ConsumerSingleObserver<*>? = null
    lateinit var mContainer: RecyclerView
    var mRootView: View? = null
    var mPath: String = ""
    /**
     * When true, the history and guess-you-like rows may be added.
     */
    var isFirst: Boolean = false
    var listCategory: ArrayList<Any> = ArrayList()

    @SuppressLint("CheckResult")
    fun initView() {
        // requireContext and requireActivity below throw without a host, so the method returns
        // before reaching them.
        if (activity == null || requireActivity().isFinishing) return
        // Clearing first makes each call rebuild the list instead of appending to rows from an
        // earlier load.
        listCategory.clear()
        val adapter = MainListAdapter(
            requireContext(),
            requireActivity(),
            ArrayList(),
            this,
            this
        )

        mContainer.adapter = adapter
        // Disposing the previous observer means that a response to an earlier request reaches
        // neither callback.
        dataDisposable?.apply(DisposableHelper::dispose)

        val activity = requireActivity()
        // The callback checks the activity through this weak reference instead of holding it
        // directly.
        val weakActivity = WeakReference(activity)
        @Suppress("UNCHECKED_CAST")
        val call = DefaultHttpJsonManager.getInstance("")!!.retrofit
            .create(Apis::class.java).getCategory(mPath) as Call<Any>
        // Turns the enqueued call into a Single that signals once: onSuccess for a HashMap body,
        // and onError with the HTTP message for any other body or with the throwable on transport
        // failure.
        val single = SingleCreate<HashMap<String, Any>> { emitter ->
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Drop the result once the hosting activity is gone
                    val host = weakActivity.get()
                    // On this early return the emitter never signals, so neither observer callback
                    // runs.
                    if (host == null || host.isFinishing) return
                    val body = response.body()
                    if (body is HashMap<*, *>) {
                        @Suppress("UNCHECKED_CAST")
                        emitter.onSuccess(body as HashMap<String, Any>)
                    } else {
                        emitter.onError(Exception(response.message()))
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    emitter.onError(t)
                }
            })
        }

        val observer = ConsumerSingleObserver<HashMap<String, Any>>({
            if (Global.countryCode != "CN") {
                listCategory.add(MovieConfig(1, Common.cellShapeSearch, getString(R.string.text_search), ""))
            }
            listCategory.add(MovieConfig(1, Common.cellShapeRecent, getString(R.string.text_recently_add), ""))
            // A null or empty history list adds no row.
            if (isFirst && (Global.instance().histories?.isNotEmpty() == true)) {
                listCategory.add(MovieConfig(1, Common.cellShapeHistory, getString(R.string.text_continuewatch), ""))
            }
            if (isFirst && (Global.instance().guessULikes?.isNotEmpty() == true)) {
                // A list of 4 entries gives type 2, and a list of 3 or fewer gives type 1.
                val type = if (Global.instance().guessULikes!!.size > 3)  2 else  1
                listCategory.add(MovieConfig(type, Common.cellShapeGussYouLike, getString(R.string.text_guessyoulike), ""))
            }
            // Only the map's values are added, in the map's iteration order, and the keys are
            // dropped.
            listCategory.addAll(it.values)

            // insert ad placeholders
            if (!ConfigEntity.isDisableAds){
                // The "MERC" marker is inserted at index 5 and then at index 18. For example, a
                // list of 10 items becomes 11 after the first insert, and the second insert is
                // skipped because 11 is not above 18.
                if (listCategory.size > 5) listCategory.add(5, "MERC")
                if (listCategory.size > 18) listCategory.add(18, "MERC")
            }


            adapter.mPath = mPath
            adapter.apply {
                data.clear()
                data.addAll(listCategory)
                notifyDataSetChanged()
            }
            // Defaults to true, so the player flag is turned off only when a context exists and
            // the check reports something other than SUCCESS.
            var isGooglePlayServiceAvailable = true
            context?.let {
                isGooglePlayServiceAvailable = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(it) == ConnectionResult.SUCCESS
            }
            if (!isGooglePlayServiceAvailable) {
                Global.instance().ytPayerEnabled = false
            }
        }, {
            // Shows the error's message, or a fixed text when the message is null.
            Toast.makeText(
                requireContext(),
                it.message ?: "Get Category data error",
                Toast.LENGTH_SHORT
            ).show()
        })
        single.subscribe(observer)
        // The observer is stored after subscribing, so the next initView or onDestroy can dispose
        // it.
        dataDisposable = observer
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = savedInstanceState?.getString("path")
        val savedData = savedInstanceState?.getString("listCategory")
        val gson = Gson()
        // If the saved JSON fails to parse, the exception is caught and the current list is left
        // as it was.
        if (savedData != null) {
            try {
                val listType = object : TypeToken<ArrayList<Any>>() {}.type
                listCategory = gson.fromJson<Any>(savedData, listType) as ArrayList<Any>
            } catch (e: Exception) {
            }
        }
        val dataFirst = savedInstanceState?.getBoolean("isFirst")
        if (result != null) {
            mPath = result
        }
        if (dataFirst != null) {
            isFirst = dataFirst
        }

        // The root view is inflated only once. On later calls it is detached from its old parent
        // before being returned, because a view can have only one parent.
        if (mRootView == null) {
            // Just inflate the layout and do not add it to the root view.
            mRootView = inflater.inflate(R.layout.fragment_movie_home, null, false)
            mContainer =
                mRootView!!.findViewById(R.id.fl_movie_home_container)
            // On first inflation the values from the arguments replace any restored path and
            // isFirst.
            mPath = arguments?.getString("path") ?: ""
            isFirst = arguments?.getBoolean("isFirst") ?: false
            initView()
        } else {
            val parent = mRootView!!.parent as ViewGroup?
            parent?.removeView(mRootView)
        }

        return mRootView
    }

    override fun onDestroy() {
        context
        // A request still in flight must not fill this fragment once it is gone.
        dataDisposable?.apply(DisposableHelper::dispose)
        super.onDestroy()
    }

    override fun onSearchClickListener(mPath: String) {
        findNavController().navigate(R.id.action_moviehome_to_search)
    }

    /**
     * Sends the row's list as a Serializable, together with its path, to the child video
     * destination.
     */
    override fun onMoreClickListener(list: ArrayList<Any>?, mPath: String, title: String) {
        var bundle = Bundle()
        bundle.putSerializable("result", list)
        bundle.putString("path", mPath)
        findNavController().navigate(R.id.nav_child_video, bundle, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreateView reads back "path", "isFirst" and the JSON stored under "listCategory".
        val saveResultString = Gson().toJson(listCategory)
        outState.putString("savedData", saveResultString)
        outState.putString("path", mPath)
        outState.putBoolean("isFirst", isFirst)
        outState.putString("listCategory", saveResultString)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The list reloads only when the fragment becomes visible to the user while its view is
        // already shown.
        if (isVisibleToUser && isVisible ){
            initView()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}
