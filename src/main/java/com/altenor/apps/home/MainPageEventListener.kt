/*
 * Each callback carries the row's path; the more callback also gets the row's list, which may be
 * null, and its title.
 */
package com.altenor.apps.home

/**
 * What a home row asks of the screen that holds it.
 */
interface MainPageEventListener {
    fun onSearchClickListener(mPath: String)

    fun onMoreClickListener(list: ArrayList<Any>?, mPath: String, title: String)
}
