/*
 * Shows an agreement message in which the service-terms and privacy-statement phrases are tappable
 * links, and on agreement moves on to the route named by the launching intent's "nextRouter"
 * extra, then closes. If Config.skipAgreement is set, it skips the prompt and forwards at once.
 * The nextRouter field is filled in onCreate and read later by the agree listener. Both link spans
 * open the same serviceTermActivity route; the privacy span adds a false EXTRA_FLAG.
 */
package com.hikvision.hikconnect.account.agreement

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.constant.Config
import com.videogo.widget.TitleBar
import unnamed.BaseContract
import unnamed.R

@Route(path = "/account/agreement")
class AgreementActivity : BaseActivity<BaseContract.Presenter?>() {

    lateinit var nextRouter: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(unnamed.R.layout.agreement_activity)
        // Defaults to an empty string when the extra is missing, so the lateinit field is always
        // set before the agree listener reads it.
        nextRouter = intent.getStringExtra("nextRouter") ?: ""
        findViewById<TitleBar>(R.id.title_bar).setup()
        val privacyStatement = getString(R.string.about_page_privacy_statement)
        val serviceItem = getString(R.string.about_page_service_item)
        if (Config.skipAgreement) {
            ARouter.getInstance().build(nextRouter).navigation()
            finish()
        } else {
            findViewById<TextView>(R.id.agreement_message_tv).text =
                getString(R.string.agreement_message_alert, serviceItem, privacyStatement)
            // Copies the formatted message into a SpannableString so link spans can be placed at
            // character offsets; indexOf marks only the first match of each phrase. For example,
            // with "Read Terms and Privacy" and serviceItem "Terms", the span covers offsets 5 to
            // 10.
            val sp = SpannableString(findViewById<TextView>(R.id.agreement_message_tv).text.toString())
            val textSp = sp.toString()
            var start = textSp.indexOf(serviceItem)
            // A phrase missing from the formatted text gets no span.
            if (start >= 0) {
                val l = ServiceTermSpan()
                sp.setSpan(l, start, start + serviceItem.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = textSp.indexOf(privacyStatement)
            if (start >= 0) {
                val l = PrivacyStatementSpan()
                sp.setSpan(l, start, start + privacyStatement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
            // handlers.
            findViewById<TextView>(R.id.agreement_message_tv).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.agreement_message_tv).text = sp
            // 改变高亮颜色为透明色
            findViewById<TextView>(R.id.agreement_message_tv).highlightColor = resources.getColor(android.R.color.transparent)
        }
        findViewById<Button>(R.id.agree_btn).setOnClickListener(AgreeClickListener())
    }

    /**
     * Inner class, so it can read the activity's resources for the link colour.
     */
    inner class PrivacyStatementSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(unnamed.R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            openServiceTermWithFlag()
        }
    }

    inner class ServiceTermSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(unnamed.R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            openServiceTerm()
        }

    }

    /**
     * JvmStatic lets Java callers open the terms screen without an activity instance.
     */
    companion object {
        @JvmStatic
        fun openServiceTerm() {
            ARouter.getInstance().build("/main/serviceTermActivity").navigation()
        }

        @JvmStatic
        fun openServiceTermWithFlag() {
            ARouter.getInstance().build("/main/serviceTermActivity").withBoolean("com.videogo.EXTRA_FLAG", false).navigation()
        }
    }

    private inner class AgreeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // finish() runs right after navigation, so this screen does not stay on the back
            // stack.
            ARouter.getInstance().build(nextRouter).navigation()
            finish()
        }
    }

}
