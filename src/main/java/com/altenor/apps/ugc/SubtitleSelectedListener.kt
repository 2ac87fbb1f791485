/*
 * Reacts to a subtitle choice in the spinner by storing the chosen language globally and
 * re-preparing the player with a newly built media source.
 */
package com.altenor.apps.ugc

import android.view.View
import android.widget.AdapterView
import com.altenor.apps.xuefeng.Global

class SubtitleSelectedListener(val activity: UgcActivity): AdapterView.OnItemSelectedListener{

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Selections that arrive before a stream and player exist are ignored.
        if (activity.currentInfo == null || activity.player == null) return
        val subBean = activity.langList.get(position)
        Global.instance().lang = subBean.langValue!!

        activity.mediaSource = activity.sourceOf(activity.currentInfo)
        if (activity.mediaSource!= null) {
            activity.player!!.prepare(activity.mediaSource!!, false, false)
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
