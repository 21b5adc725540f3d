/*
 * Shows the registration terms in a WebView, loading a bundled HTML asset chosen by the device
 * language. Tapping accept opens RegisterAccountActivity. initViews picks and loads the page, and
 * initData sets the WebView up for a transparent, single-column, zoomable display.
 */
package be.quanovik.accesscontrol.account.register

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings.LayoutAlgorithm
import be.quanovik.accesscontrol.common.BaseNikoActivity
import kotlinx.android.synthetic.main.register_policy_activity.*
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import java.util.Locale

class RegisterPolicyActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId(): Int {
        return R.layout.register_policy_activity
    }

    override fun initViews(bundle: Bundle?) {
        // API 24 and later expose a locale list whose first entry is the primary locale, and older
        // versions only have the single locale field.
        val languageCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }.language
        val availableCode = mutableListOf("DA", "DE", "EN", "FR", "IT", "NL", "NO", "PL", "SK", "SV")
        // The uppercased device language is matched against the list, with EN as the fallback. For
        // example, "fr" becomes "FR" and loads the FR page, while "pt" matches nothing and loads
        // EN. Because of lastOrNull, a later list entry wins if several match.
        val htmlKey = availableCode.lastOrNull { languageCode.uppercase(Locale.getDefault()).contains(it) } ?: "EN"
        // %s is replaced by the chosen code, and the file name, spaces included, is used as given
        // in the asset URL.
        webview.loadUrl("file:///android_asset/Voorwaarden Niko Smart Home Solution-%s.html".format(htmlKey))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(bundle: Bundle?) {
        webview.settings.javaScriptEnabled = true
        webview.settings.defaultTextEncodingName = "utf-8"
        // Colour 0 and background alpha 0 make the WebView fully transparent, so the layout behind
        // it shows through.
        webview.setBackgroundColor(0)
        webview.background.alpha = 0
        webview.settings.layoutAlgorithm = LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.loadWithOverviewMode = true
        webview.settings.setSupportZoom(true)
        webview.settings.useWideViewPort = true
        webview.settings.builtInZoomControls = false
        webview.visibility = View.VISIBLE
    }

    override fun setupListeners() {
        accept_tv.setOnClickListener {
            openActivity(RegisterAccountActivity::class.java)
        }
    }
}
