/*
 * Handles a back-button click for one of two screens chosen by classId: 0 casts target to
 * SearchFragment and navigates up through its navigation controller, and any other value casts it
 * to RegisterActivity and finishes it.
 */
package com.altenor.apps.search

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.altenor.apps.member.RegisterActivity

class BackClickListener(target: Any,classId: Int = 0) : View.OnClickListener{

    val target:Any = target
    val classId:Int = classId

    override fun onClick(v: View?) {
        when(classId) {
            0 -> {
                with(target as SearchFragment) {
                    NavHostFragment.findNavController(this).navigateUp()
                }
            }
            else -> {
                with(target as RegisterActivity) {
                    finish()
                }
            }
        }
    }
}
