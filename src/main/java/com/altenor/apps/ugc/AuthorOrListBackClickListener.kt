/*
 * Handles a back or author tap for two screens, told apart by classId: a UgcActivity opens its
 * author page, and a CustomVideoListFragment steps up one list level or leaves the screen.
 */
package com.altenor.apps.ugc

import android.view.View

import androidx.navigation.fragment.findNavController

import com.altenor.apps.playlist.cutom.CustomVideoListFragment

 /**
  * The target type depends on classId: 0 is a UgcActivity, 1 is a CustomVideoListFragment;
  * anything else does nothing.
  */
 class AuthorOrListBackClickListener (private val target: Any, private val classId: Int) :
    View.OnClickListener {


    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                // classId 0 with any other target throws on this cast.
                var activity: UgcActivity = target as UgcActivity
                activity.gotoAuthorPage();
            }
            1 -> {
                var self: CustomVideoListFragment = target as CustomVideoListFragment
                val parentListBean = self.parentListBean
                // With a parent list, back goes up one level inside the fragment by showing that
                // list and clearing the selection. Only at the top level does it leave the screen.
                if (parentListBean != null) {
                    self.listAny = parentListBean
                    self.curBean = null;
                    // The list passed is the top of parents, which displayParentData pops together
                    // with its title.
                    self.displayParentData(parentListBean)
                } else {
                    // navigateUp needs the fragment to sit in a navigation graph.
                    self.findNavController().navigateUp()
                }
            }
            else -> {
            }
        }

    }
}
