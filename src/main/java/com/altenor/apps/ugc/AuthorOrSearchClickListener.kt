/*
 * One listener for two places, chosen by classId: a UgcActivity opens its author page, and a list
 * row opens the search screen.
 */
package com.altenor.apps.ugc

import android.os.Bundle
import android.view.View

import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.altenor.hdmovie.R

/**
 * With classId 0 the target must be a UgcActivity; any other value requires a
 * RecyclerView.ViewHolder, or the cast throws.
 */
class AuthorOrSearchClickListener (private val target: Any, private val classId: Int) :
    View.OnClickListener {


    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                // The cast throws for any target that is not a UgcActivity.
                var activity: UgcActivity = target as UgcActivity
                activity.gotoAuthorPage();
            }
            else -> {
                var holder: RecyclerView.ViewHolder = target as RecyclerView.ViewHolder
                // The bundle stays empty, so search opens with no keyword, unlike
                // CustomVideoListFragment's keyword entries.
                var bundle = Bundle();
                // The controller is looked up from the item view, so the holder must sit inside a
                // navigation host.
                Navigation.findNavController(holder.itemView)
                    .navigate(R.id.action_moviehome_to_search, bundle, null);
            }
        }

    }
}
