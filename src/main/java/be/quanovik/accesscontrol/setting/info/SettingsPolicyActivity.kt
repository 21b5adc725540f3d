/*
 * Shows the terms document from the app's assets in a WebView, picking the HTML file by the
 * device's language. initViews chooses the file and starts loading it. initData sets up the
 * WebView: JavaScript on, utf-8 text, a transparent background, a single-column layout that fits
 * the screen, and gesture zoom without on-screen controls. Finally it makes the WebView visible.
 */
package be.quanovik.accesscontrol.setting.info

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import unnamed.BaseContract
import unnamed.R

class SettingsPolicyActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId() = R.layout.policy_activity

    override fun initData(savedInstanceState: Bundle?) {
        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.defaultTextEncodingName = "utf-8"
        findViewById<WebView>(R.id.webview).setBackgroundColor(0) // 设置背景色
        findViewById<WebView>(R.id.webview).background.alpha = 0 // 设置填充透明度 范围：0-255

        findViewById<WebView>(R.id.webview).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 自适应屏幕
        findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webview).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webview).settings.builtInZoomControls = false

        findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
    }

    override fun initViews(bundle: Bundle?) {
        // From API 24 the configuration holds a list of locales, and the first one is used. Older
        // versions have only the single locale field.
        val locale = if (Build.VERSION.SDK_INT >= 24) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }

        val languages = mutableListOf(
            "DA",
            "DE",
            "EN",
            "FR",
            "IT",
            "NL",
            "NO",
            "PL",
            "SK",
            "SV"
        )

        val language = locale.language.toUpperCase()
        // Checks whether the code appears inside the device language. For example, "fr" becomes
        // "FR", which matches, so the file ending in "-FR.html" is loaded. "ja" matches nothing
        // and falls back to "EN".
        val lang: String = languages
            .lastOrNull { lang ->
                language.lastIndexOf(lang) >= 0
            }
            ?: "EN"

        findViewById<WebView>(R.id.webview).loadUrl(
            "file:///android_asset/Voorwaarden Niko Smart Home Solution-${lang}.html"
        )
    }
}
