/*
 * Builds the About screen, where each row routes a tap to a store, share, privacy, mail, info or
 * debug action, and shows the installed version. The view binding lives only from onCreateView to
 * onDestroyView, and every click goes through the one onClick dispatcher, keyed by view id.
 * Several branches read or change state held outside the fragment: the Global singleton, default
 * shared preferences, the cache directory and the Firebase Messaging token.
 */
package com.altenor.apps.about

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.google.firebase.messaging.FirebaseMessaging
import com.altenor.apps.databinding.FragmentAboutMeBinding
import com.altenor.apps.framework.base.BaseMainFragment
import com.altenor.apps.utils.Common
import com.altenor.apps.xuefeng.CommonUtil
import com.altenor.apps.xuefeng.ConfigEntity
import com.altenor.apps.xuefeng.Global
import com.altenor.apps.xuefeng.Helper
import com.altenor.apps.xuefeng.MarketUtils
import com.altenor.hdmovie.R

import java.util.Date

/**
 * The fragment itself is the click listener for every tappable view in the layout, so any new row
 * needs a case in onClick's when block.
 */
class AboutFragment : BaseMainFragment(), View.OnClickListener {
    private var _binding: FragmentAboutMeBinding? = null
    /**
     * The non-null assertion makes any access outside the window between onCreateView and
     * onDestroyView throw, including from late callbacks.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutMeBinding.inflate(inflater, container, false)
        binding.tvRateUsAbout.setOnClickListener(this)
        binding.tvRelateApp.setOnClickListener(this)

        // When Helper says ads should not load, the rate and related-app rows are hidden; their
        // listeners stay attached, but gone views cannot be tapped.
        if (!Helper(binding.root.context).shouldLoadAds()) {
            binding.tvRelateApp.visibility = View.GONE
            binding.tvRateUsAbout.visibility = View.GONE
        }

        binding.tvShareAbout.setOnClickListener(this)
        binding.tvPolicyAbout.setOnClickListener(this)

        binding.tvThemeAbout.setOnClickListener(this)
        binding.tvSendFeedback.setOnClickListener(this)
        binding.tvAboutAbout.setOnClickListener(this)
        binding.tvVersionCode.setOnClickListener(this)
        binding.ivFeature.setOnClickListener(this)

        // Version shown as "versionCode(versionName)"
        val context = binding.root.context
        // A null context falls back to "0" without the parenthesised name.
        val appVersion = if (context == null) {
            "0"
        } else {
            // Below API 28 the deprecated Int versionCode is read, otherwise longVersionCode is
            // truncated to Int. For example, code 42 and name "1.3" give "42(1.3)".
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 16384)
            (if (Build.VERSION.SDK_INT < 28) packageInfo.versionCode else packageInfo.longVersionCode.toInt())
                .toString() + "(" + packageInfo.versionName + ")"
        }
        // The localised label is prepared directly, so the row reads as that label followed by,
        // for example, "42(1.3)".
        var version = "${getString(R.string.text_version)}" + appVersion
        binding.tvVersionCode.text = version

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    /**
     * A null view or an unmatched id falls through the when block and does nothing.
     */
    override fun onClick(view: View?) {
        val msg = getString(R.string.text_AboutUsMsg)
        when (view?.id) {
            R.id.tv_rate_us_about -> {
                MarketUtils.openApplicationMarket(requireContext())
            }

            R.id.tv_relate_app -> {
                MarketUtils.gotoRelatedApps(requireContext(), "")
            }

            R.id.tv_share_about -> {
                MarketUtils.gotoShareApp(requireContext())
            }

            R.id.tv_policy_about -> {
                val context = requireContext()
                val url: Uri = Uri.parse("https://www.apps-site.example/PrivacyPolicy/PrivacyPolicy.html")
                // startActivity throws when no installed app handles the VIEW intent, and the
                // catch turns that into a long toast instead of a crash.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, url))
                } catch (e: Exception) {
                    Toast.makeText(context, "\u4e0d\u53ef\u7528 not available", Toast.LENGTH_LONG)
                        .show()
                }
            }

            R.id.tv_send_feedback -> {
                val context = requireContext()
                // SENDTO with a bare mailto: URI limits the chooser to mail apps, while the
                // recipient and subject travel as extras.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@apps-site.example"))
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Feedback " + context.resources.getString(R.string.app_name)
                )
                // If no activity resolves the intent, the tap does nothing and shows no message.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }


            R.id.tv_about_about -> {
                val curServer = Global.instance().curServer
                // The about text, the current server and the IronSource key are joined on separate
                // lines into one OK alert.
                var msgIs =
                    msg + "\n" + curServer + "\nIS:" + ConfigEntity.ironSourceKey
                Common.showOkAlert(requireContext(), msgIs)

            }

            R.id.iv_feature -> {
                val time = Date(System.currentTimeMillis()).time
                // Resets the stored first-run date to now and the played-video counter to zero,
                // using two separate editors that are each applied asynchronously.
                val firstRunEditor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                firstRunEditor.putLong("FirstRunDate", time)
                firstRunEditor.apply()

                val playedEditor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                playedEditor.putInt(Common.NoOfPlayedVideo, 0)
                playedEditor.apply()

                context?.also { con ->
                    PreferenceManager.getDefaultSharedPreferences(con).getString(
                        "SubFolder", ""
                    )
                }
            }

            R.id.tv_version_code -> {
                // The toast appears before the cleanup runs.
                Toast.makeText(requireContext(), "Rested", Toast.LENGTH_SHORT).show()
                val cacheDir = requireContext().cacheDir
                val cacheDirs: Array<String> = cacheDir.list()
                // Deletes every cache entry whose name contains "MolinCache" by passing the path
                // built as cacheDir/name.
                for (name in cacheDirs) {
                    if (name.contains("MolinCache")) {
                        CommonUtil.deleteFile("$cacheDir/$name")
                    }
                }
                // Sets the shared reachedQuota flag on the Global singleton.
                Global.instance().reachedQuota = true
                // The token arrives asynchronously and the callback calls requireContext(), so
                // nothing is shown once the fragment has left, nor on failure.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful && isAdded) {
                        val token = task.result
                        // The result is invalidUrls, then "_", adSource, a newline and "Cap:" with
                        // capFactor. For example, "[]", "x" and 2 give "[]_x" followed by "Cap:2"
                        // on the next line.
                        var message =
                            "_" + Global.instance().adSource + "\nCap:" + Global.instance().capFactor
                        message = "${Global.instance().invalidUrls}" + message
                        val tokenDialog = AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.text_hint))
                            .setMessage(message)
                            .setPositiveButton("OK") { dialog, which -> }
                            .create()
                        // The token is put into a full-size EditText set as the dialog's custom
                        // view, below the message.
                        val editText = EditText(requireContext())
                        val tokenLP = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        editText.layoutParams = tokenLP

                        tokenDialog.setView(editText)
                        editText.setText(token)
                        tokenDialog.show()
                    }
                }
            }

        }
    }
}
