/*
 * Runnable that sends a local notification through LocalNotify for the activity, but only while
 * its currentInfo is non-null.
 */
package com.altenor.apps.ugc

import com.altenor.apps.xuefeng.LocalNotify

class LocalNotifyTask(private val activity: UgcActivity) : Runnable {
    override fun run() {
        if (activity.currentInfo != null) {
            LocalNotify().sendLocalNotify(activity)
        }
    }
}
