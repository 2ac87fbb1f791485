/*
 * User calls to the app server: register and login post the User and fail on any non-zero code,
 * while searchFor queries the YouTube Data API synchronously.
 */
package com.altenor.apps.apis

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.altenor.apps.model.ResultMessage
import com.altenor.apps.model.User
import io.reactivex.Single
import java.io.IOException
import java.lang.ref.WeakReference

class UserApi(private val aty: WeakReference<FragmentActivity>) {

    /** A YouTube Data API search at url; blocking. */
    fun searchFor(url: String, map: HashMap<String, String>): YtResponse = NetUtils.body(NetUtils.api().youtube(url, map))

    companion object {
        /** Registers user (action "reg"); a refusal arrives as an error with the server's message. */
        fun register(user: User, aty: WeakReference<out Activity>): Single<ResultMessage> = post(user)

        /** Logs user in (action "login", e-mail and MD5 password); a refusal arrives as an error. */
        fun login(user: User, aty: WeakReference<out Activity>): Single<ResultMessage> = post(user)

        private fun post(user: User) = NetUtils.onMain {
            // Code 0 counts as success; any other code becomes an error carrying the answer's
            // message.
            NetUtils.body(NetUtils.api().user(user)).also { if (it.code != 0) throw IOException(it.message) }
        }
    }
}
