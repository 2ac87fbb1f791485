/*
 * Hosts the app's navigation graph behind a bottom navigation bar, and opens a video player when
 * the activity is launched from a notification. Notification handling is a two-step handoff
 * through the shared Global singleton: getParamFromNotify parses the intent extras into a
 * NotifyBean, and handleNotify consumes and clears that bean. Both steps run in onCreate on a
 * fresh start and in onNewIntent when the activity is already running. onResume and onPause
 * forward lifecycle events to IronSource, and onResume also resets a stored pause timestamp.
 */
package com.altenor.apps.framework

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.altenor.apps.model.FeedBean
import com.altenor.apps.model.NotifyBean
import com.altenor.apps.model.OnFeedCallback
import com.altenor.apps.model.YoutubeFeed
import com.altenor.apps.utils.NavigationHelper
import com.altenor.apps.xuefeng.Config
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Iron.IronInterstitialUtils
import com.altenor.hdmovie.R
import com.altenor.hdmovie.databinding.ActivityMainBinding
import io.reactivex.plugins.RxJavaPlugins

class MainActivity : AppCompatActivity() {

    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController

    /**
     * A new NotifyBean is stored in Global whenever the intent has any extras at all. So extras
     * without VideoId replace a pending bean with one whose id is null, and handleNotify then
     * ignores it. openAppFromNotify is set only when VideoId is present.
     */
    fun getParamFromNotify(notifyIntent: Intent) {
        val extras = notifyIntent.extras
        val bean = NotifyBean()
        if (extras != null) {
            if (extras.containsKey("VideoId")) {
                bean.id = extras.getString("VideoId")
                Global.instance().openAppFromNotify = true
            }
            if (extras.containsKey("Title")) {
                bean.title = extras.getString("Title")
            }
            Global.instance().notifyBean = bean
            val newMarketUrl = notifyIntent.getStringExtra("NewMarketUrl")
            if (newMarketUrl != null && newMarketUrl.contains("http")) {
                val intent = Intent(Intent.ACTION_VIEW)
                try {
                    intent.data = Uri.parse(newMarketUrl)
                    startActivity(intent)
                } catch (e: Exception) {
                    // After a failed first launch, the same intent is retried only if some
                    // activity can resolve it; otherwise a short toast is shown.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "天啊，您没安装应用市场，连浏览器也没有，您买个手机干啥？", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Acts only when the stored bean has a non-null id, and wraps it in a one-item list so the
     * player starts at index 0.
     */
    fun handleNotify() {
        if (Global.instance().notifyBean != null
            && Global.instance().notifyBean?.id != null
        ) {
            val feedBean = FeedBean()
            feedBean.id = Global.instance().notifyBean?.id!!
            feedBean.title = Global.instance().notifyBean?.title
            // Handled once: a later intent without extras opens nothing again.
            Global.instance().notifyBean = null

            val dataList = ArrayList<FeedBean>()
            dataList.add(feedBean)

            // Any recorded extractor failure (a count above zero) routes to the YouTube player; a
            // count of zero uses openUgcWithId instead.
            if (Global.instance().extractorFailedCount > 0) {
                NavigationHelper.openYTPlayerWithId(this, dataList[0].id,dataList, 0)
            } else {
                NavigationHelper.openUgcWithId(this, dataList[0].id,dataList, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The cast throws if this container holds a fragment other than a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        val navView: BottomNavigationView = findViewById(R.id.bottom_nav)

        NavigationUI.setupWithNavController(navView, navController)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home, R.id.nav_recommend, R.id.nav_collect, R.id.nav_about
            )
        )
        // The action bar is wired to the same configuration that onSupportNavigateUp uses, then
        // hidden.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        val actionBar = supportActionBar
        actionBar?.hide()

        // This must run before handleNotify, which reads the bean stored here in Global. A recreated
        // activity has handled its intent already.
        if (savedInstanceState == null) getParamFromNotify(intent)

        handleNotify()

        // Ignore errors that RxJava cannot deliver
        RxJavaPlugins.setErrorHandler {
        }

        YoutubeFeed().getRelated("C0DPdy98e4c", this, object : OnFeedCallback {
            override fun onFeedReady(items: List<FeedBean>?, errors: String?) {
            }
        })
    }

    /**
     * Unlike onCreate, there is no saved-state check here, so every delivered intent is parsed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            getParamFromNotify(intent)
        }
        handleNotify()
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()

        // The first branch loads Config and starts the SDK with the configured key on each resume
        // while this condition holds; the second branch only resumes the SDK and loads
        // interstitial ads.
        if (Global.countryCode == "") {
            Config.appInit(this)
            val ironSourceKey = ConfigEntity.ironSourceKey
            IronSource.init(this, ironSourceKey, object : InitializationListener {
                override fun onInitializationComplete() {
                }
            })
            IronSource.onResume(this)
        } else {
            IronSource.onResume(this)
            IronInterstitialUtils.instance.loadIronInterAds()
        }
        val sharedPref: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        // Runs on every resume; apply() writes to disk asynchronously.
        with(sharedPref.edit()) {
            putLong("pauseTimeAt", 0L)
            apply()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Up navigation does nothing on the four top-level destinations listed in appBarConfiguration.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
    }

}
