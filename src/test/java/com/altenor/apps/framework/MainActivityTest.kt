package com.altenor.apps.framework

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altenor.apps.xuefeng.startStandIn
import com.altenor.apps.xuefeng.waitFor
import com.altenor.hdmovie.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun startsOnHomeWithFourTabsAndTheServersRows() {
        val server = startStandIn(File("stubs/standin/data.json").readText())
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
            assertEquals(listOf(R.id.nav_home, R.id.nav_recommend, R.id.nav_collect, R.id.nav_about),
                (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
            assertEquals(R.id.nav_home, nav.selectedItemId)
            val home = activity.findViewById<View>(R.id.fl_movie_home_container)
            waitFor { texts(home).containsAll(listOf("Search", "Recently added", "Nature", "Mountain Sunrise Timelapse")) }
        } finally {
            server.stop()
        }
    }
}
