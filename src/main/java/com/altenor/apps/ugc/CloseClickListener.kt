/*
 * @JvmField exposes activity to Java as a plain field; the listener itself only finishes that
 * activity.
 */
package com.altenor.apps.ugc

import android.view.View

class CloseClickListener(@JvmField val activity: UgcActivity) : View.OnClickListener {
    /**
     * Any click closes this screen; the clicked view is ignored.
     */
    public override fun onClick(view: View) {
        this.activity.finish()
    }
}
