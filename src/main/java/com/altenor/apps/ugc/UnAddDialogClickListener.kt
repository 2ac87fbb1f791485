/*
 * Removes the current video from favourites when the dialog button is clicked, handing the result
 * to RemoveItemCallback.
 */
package com.altenor.apps.ugc

import android.content.DialogInterface

class UnAddDialogClickListener(val activity: UgcActivity): DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.myFavService!!.removeItem(activity.currentInfo!!.id).subscribe(RemoveItemCallback(activity))
    }

}
