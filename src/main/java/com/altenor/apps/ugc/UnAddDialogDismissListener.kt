package com.altenor.apps.ugc

import android.content.DialogInterface

/**
 * "No" on the remove-favourite question: closes the dialog and keeps the favourite.
 */
class UnAddDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
