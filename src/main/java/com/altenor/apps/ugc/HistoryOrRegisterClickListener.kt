/*
 * Serves two buttons chosen by classId. UgcActivity's history button opens the appscheme video
 * list with at most 50 entries under request code 102. LoginActivity's register link opens
 * RegisterActivity with the typed e-mail under request code 0.
 */
package com.altenor.apps.ugc

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.altenor.apps.member.LoginActivity
import com.altenor.apps.member.RegisterActivity
import com.altenor.apps.model.FeedBean
import com.altenor.apps.utils.Common
import com.altenor.hdmovie.R

/**
 * With classId 0 the target must be a UgcActivity; any other value requires a LoginActivity.
 */
class HistoryOrRegisterClickListener (private val target: AppCompatActivity, private val classId: Int) :
    View.OnClickListener {


    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val activity: UgcActivity = target as UgcActivity
                // Null or empty history shows an alert and opens nothing.
                if (activity.myGlobal.histories == null || activity.myGlobal.histories!!.size == 0) {
                    Common.showOkAlert(activity, R.string.text_listisempty);
                    return
                }
                // The target screen is found through the package name plus the appscheme videolist
                // URI, not by class.
                val intent = Intent("android.intent.action.VIEW", Uri.parse(
                        activity.getApplicationContext().getPackageName().toString() + "appscheme://videolist"))
                val temp = ArrayList<FeedBean>()
                // only the 50 most recent entries are passed on
                if (activity.myGlobal.histories!!.size > 50) {
                    temp.addAll(activity.myGlobal.histories!!.subList(0, 50));
                    activity.myGlobal.histories = temp
                }
                // FeedBean is Serializable, so the whole list travels as one extra.
                intent.putExtra("relatedList", activity.myGlobal.histories)
                intent.putExtra("PageTitle", activity.getString(R.string.text_history))

                // 102 keeps the history result apart from the related-list request 101.
                activity.startActivityForResult(intent, 102);

            }
            else -> {
                val activity: LoginActivity = target as LoginActivity

                val intent = Intent()
                // Prefills registration with the typed name; if the field is null, the extra is
                // the text "null".
                intent.putExtra("email", activity.edt_name?.text.toString())

                // Here the target is named by class, unlike the URI intent of the history branch.
                intent.setClass(activity, RegisterActivity::class.java)
                // Request code 0 identifies the register result in LoginActivity.
                activity.startActivityForResult(intent, 0);
            }
        }

    }
}
