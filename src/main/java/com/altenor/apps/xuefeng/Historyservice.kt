/*
 * Reads and rewrites the store's whole JSON file on every call: history and getItem parse it,
 * while saveItemToJson and removeItem go through change, which reads, edits and writes back under
 * one lock. A read that finds no file answers an empty YoutubeFeed.
 */
package com.altenor.apps.xuefeng

import android.content.Context
import com.altenor.apps.apis.NetUtils
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.YoutubeFeed
import com.google.gson.Gson
import io.reactivex.Single
import java.io.File

/**
 * A stored list of entries, one JSON file per store name (Common.localFavorite, Common.localHistory),
 * newest first. Entries are matched by video id without the "&t=" start offset. Every answer arrives on
 * the main thread.
 */
class Historyservice(ctx: Context, storeName: String) {
    /**
     * One file per store name in the app's files directory; only change writes it, so it first
     * appears after the first save or remove.
     */
    private val file = File(ctx.filesDir, "$storeName.json")
    private val gson = Gson()

    /** The whole list. */
    val history: Single<YoutubeFeed>
        get() = NetUtils.onMain { read() }

    /**
     * With a list, stores that list in place of the old one; otherwise puts item first, its id
     * carrying the start offset ("id&t=sec") when posMs is above 0. Answers 0 once stored.
     */
    fun saveItemToJson(item: FeedBean, posMs: Long, list: ArrayList<FeedBean>?): Single<Int> = change { feed ->
        if (list != null) {
            feed.items = list
        } else {
            // A JSON round trip makes a separate object, so rewriting its id leaves the caller's
            // item unchanged.
            val copy = gson.fromJson(gson.toJson(item), FeedBean::class.java)
            // Example: item id "abc&t=30" saved at posMs 95000 stores "abc&t=95"; at posMs 0 it
            // stores "abc".
            copy.id = baseId(item.id) + if (posMs > 0) "&t=" + posMs / 1000 else ""
            // Removing every entry with the same base id first keeps one entry per video, so
            // saving it again moves it to the front.
            feed.items.removeAll { baseId(it.id) == baseId(item.id) }
            feed.items.add(0, copy)
        }
    }

    /** The stored entries with this id: none or one. */
    fun getItem(id: String): Single<ArrayList<FeedBean>> =
        NetUtils.onMain { read().items.filterTo(ArrayList()) { baseId(it.id) == baseId(id) } }

    /** Removes the entry with this id; answers 0. */
    fun removeItem(id: String): Single<Int> = change { feed -> feed.items.removeAll { baseId(it.id) == baseId(id) } }

    private fun change(edit: (YoutubeFeed) -> Unit): Single<Int> = NetUtils.onMain {
        // The lock is on the class, not the instance, so two Historyservice objects still run
        // their read, edit and write one after another.
        synchronized(Historyservice::class.java) {
            val feed = read()
            edit(feed)
            file.writeText(gson.toJson(feed))
            0
        }
    }

    private fun read(): YoutubeFeed =
        if (file.exists()) gson.fromJson(file.readText(), YoutubeFeed::class.java) else YoutubeFeed()

    /**
     * Everything before the first "&t=": "abc&t=95" gives "abc", and an id without it comes back
     * whole.
     */
    private fun baseId(id: String) = id.split("&t=")[0]
}
