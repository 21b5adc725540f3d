/*
 * Dialog that asks the user to accept the service terms and privacy statement before going on to
 * TouristUpgradeActivity. show() puts two visibility flags and a request code into the arguments.
 * It then shows the dialog, or starts TouristUpgradeActivity directly when
 * Config.SKIP_PROTOCOL_DIALOG is set. onCreate reads those arguments. onViewCreated builds the tip
 * text and turns each document name into a clickable span that opens the web page route. Agreeing
 * starts the same activity for result and then dismisses.
 */
package com.hikvision.hikconnect.localmgt.main

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.tourist.TouristUpgradeActivity
import com.videogo.constant.Config
import com.videogo.util.Utils

/**
 * 用户协议及隐私声明确认弹窗
 */
class HcProtocolFragmentDialog : DialogFragment() {
    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, requestCode: Int) {
            val protocolFragmentDialog: HcProtocolFragmentDialog?
            val args = Bundle()
            args.putBoolean(KEY_SHOW_PRIVACY_PROTOCOL, true)
            args.putBoolean(KEY_SHOW_SERVICE_PROTOCOL, true)
            args.putInt(KEY_PARAM_REQUEST_CODE, requestCode)
            if (Config.SKIP_PROTOCOL_DIALOG && false) {
                protocolFragmentDialog = HcProtocolFragmentDialog()
                args.putBoolean(KEY_SHOW_PRIVACY_PROTOCOL, false)
                args.putBoolean(KEY_SHOW_SERVICE_PROTOCOL, false)
            } else if (!Config.SKIP_PROTOCOL_DIALOG) {
                protocolFragmentDialog = HcProtocolFragmentDialog()
            } else {
                protocolFragmentDialog = null
            }
            if (protocolFragmentDialog != null) {
                protocolFragmentDialog.arguments = args
                protocolFragmentDialog.show(activity.supportFragmentManager, "show protocols")
            } else {
                // With the dialog skipped, the activity still receives the caller's request code,
                // just as it does after agreeing.
                activity.startActivityForResult(Intent(activity, TouristUpgradeActivity::class.java), requestCode)
            }
        }

        /**
         * Both helpers open the shared web route with a URL taken from string resources. The
         * fragment is used only to resolve that string.
         */
        private fun openServiceTerms(fragment: HcProtocolFragmentDialog) {
            ARouter.getInstance().build("/main/common/web").withString("url", fragment.getString(R.string.service_url)).withBoolean("cangoBack", true).withString("postData", "").navigation()
        }

        private fun openPrivacyPolicy(fragment: HcProtocolFragmentDialog) {
            ARouter.getInstance().build("/main/common/web").withString("url", fragment.getString(R.string.privacy_url)).withBoolean("cangoBack", true).withString("postData", "").navigation()
        }

        private const val KEY_SHOW_PRIVACY_PROTOCOL = "key_show_privacy_protocol"
        private const val KEY_SHOW_SERVICE_PROTOCOL = "key_show_servce_protocol"
        private const val KEY_PARAM_REQUEST_CODE = "key_request_code"
    }


    /**
     * These defaults apply only when the fragment has no arguments bundle.
     */
    private var showPrivacy: Boolean = true
    private var showService: Boolean = true
    private var requestCode = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, for the frameless style
        // and theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.NormalFragmetDialog)
        arguments?.let {
            showPrivacy = it.getBoolean(KEY_SHOW_PRIVACY_PROTOCOL) ?: true
            showService =it.getBoolean(KEY_SHOW_SERVICE_PROTOCOL) ?: true
            requestCode = it.getInt(KEY_PARAM_REQUEST_CODE) ?: -1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature has to come before content is added to the window, which is why it sits
        // here and not in onStart.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return LayoutInflater.from(context).inflate(R.layout.dialog_hc_protocol_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        val privacyStatement = getString(R.string.about_page_privacy_statement)
        val serviceItem = getString(R.string.about_page_service_item)
        // Both flags use the two-placeholder template, one flag uses the single-placeholder
        // template, and neither gives empty text that no span can match.
        val tipText = when {
            showPrivacy && showService -> getString(R.string.agreement_message_alert, serviceItem, privacyStatement)
            showPrivacy -> getString(R.string.agreement_message_alert2, privacyStatement)
            showService -> getString(R.string.agreement_message_alert2, serviceItem)
            else -> ""
        }
        val spannableString = SpannableString(tipText)
        // indexOf finds the first occurrence of the name in the formatted text. The span covers
        // exactly its length, so a name of length 4 at index 10 spans 10 to 14.
        val serviceIndex = tipText.indexOf(serviceItem)
        if (serviceIndex > 0) {
            spannableString.setSpan(ServiceTermSpan(), serviceIndex, serviceIndex + serviceItem.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val privacyIndex = tipText.indexOf(privacyStatement)
        if (privacyIndex > 0) {
            spannableString.setSpan(PrivacySpan(), privacyIndex, privacyIndex + privacyStatement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod routes taps to the spans' onClick. Without it the links draw but do
        // not respond.
        requireView().findViewById<TextView?>(R.id.protocol_tips)?.movementMethod =
                LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.protocol_tips)?.text = spannableString
        // A transparent highlight keeps a tapped link from being shaded.
        requireView().findViewById<TextView>(R.id.protocol_tips)?.setHighlightColor( resources.getColor(android.R.color.transparent))
    }

    @OnClick(R.id.cancel,
            R.id.agreee_btn)
    fun onViewClick(view: View) {
        when (view.id) {
            R.id.agreee_btn -> {
                // If the fragment has no activity, nothing is started but the dialog still
                // dismisses. The request code from show() is passed on so the caller can match the
                // result.
                activity?.let {
                    it.startActivityForResult(Intent(it, TouristUpgradeActivity::class.java), requestCode)
                }
                // dismissAllowingStateLoss still dismisses after the host has saved its state,
                // where dismiss would throw.
                dismissAllowingStateLoss()
            }
            R.id.cancel -> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Layout attributes are set in onStart, when the dialog window exists, to center it and
        // size its width.
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        // If dip2px gives 150 for 50 on a 1080px-wide screen, the dialog is 930px wide.
        lp?.width = Utils.getScreenWidth(context) - Utils.dip2px(context, 50f)
        window?.attributes = lp
    }

    /**
     * 隐私声明协议
     */
    inner class PrivacySpan : ClickableSpan() {

        /**
         * Both spans draw in color c14 with an underline in place of the default link color.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds?.color = this@HcProtocolFragmentDialog.resources.getColor(R.color.c14)
            ds?.isUnderlineText = true
        }

        /**
         * Opens the privacy page through the companion helper, which resolves the URL using this
         * dialog.
         */
        override fun onClick(widget: View) {
            openPrivacyPolicy(this@HcProtocolFragmentDialog)
        }

    }

    /**
     * 服务条款
     */
    inner class ServiceTermSpan : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds?.color = this@HcProtocolFragmentDialog.resources.getColor(R.color.c14)
            ds?.isUnderlineText = true
        }

        /**
         * Opens the service terms page the same way, with a back-enabled page and empty postData.
         */
        override fun onClick(widget: View) {
            openServiceTerms(this@HcProtocolFragmentDialog)
        }

    }
}
