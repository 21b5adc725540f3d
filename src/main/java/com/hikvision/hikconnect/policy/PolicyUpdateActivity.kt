/*
 * Shows an updated policy using the title, summary and content passed in the intent, and appends a
 * read-more link that opens the content as a URL in CommonWebActivity. Agreeing shows a waiting
 * dialog and sends the agreement through IPolicyBiz on an IO thread. AgreePolicySubscriber then
 * handles the result on the main thread. Back is ignored, so the screen closes only once that
 * request ends.
 */
package com.hikvision.hikconnect.policy

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import rx.schedulers.Schedulers
import unnamed.BaseContract
import rx.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import rx.Observable as RxStream
import rx.Subscriber as RxSubscriber

class PolicyUpdateActivity : BaseActivity<BaseContract.Presenter>() {

    /**
     * Public because ReadMoreSpan reads it as the URL to open. It must be non-null when the link
     * is tapped, since it is unwrapped with !!.
     */
    var content: String? = null

    private var title: String? = null
    private var summary: String? = null

    /**
     * Created along with the activity; the !! throws during construction if the factory returns
     * null.
     */
    private val policyBiz: IPolicyBiz = BizFactory.create(IPolicyBiz::class.java)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_update_activity)

        title = intent.getStringExtra(titleKey)
        summary = intent.getStringExtra(summaryKey)
        content = intent.getStringExtra(contentKey)

        findViewById<TextView>(R.id.title_tv).text = title
        val readMore = getString(R.string.read_more)

        // The template prints a null summary as "null". With the summary "Terms changed" and a
        // 9-character link text, the link starts at 14 and its span covers 14 to 23.
        val message = "$summary $readMore"
        val spannableString = SpannableString(message)
        val readMoreStartIdx = message.indexOf(readMore)
        // Only a positive index gets a span, so the link text stays plain if it is not found.
        if (readMoreStartIdx > 0) {
            spannableString.setSpan(
                ReadMoreSpan(this),
                readMoreStartIdx,
                readMoreStartIdx + readMore.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.message_tv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.message_tv).text = spannableString
        findViewById<TextView>(R.id.message_tv).highlightColor = resources.getColor(android.R.color.transparent)

        findViewById<Button>(R.id.agree_btn).setOnClickListener { agreePolicy(this) }
    }

    override fun onBackPressed() {}

    companion object {
        @JvmField
        var titleKey = "key_title"
        @JvmField
        var summaryKey = "key_summary"
        @JvmField
        var contentKey = "key_content"

        fun agreePolicy(activity: PolicyUpdateActivity) {
            activity.showWaitingDialog()
            // The request runs on the IO scheduler and its result arrives on the main thread,
            // where the subscriber can dismiss the dialog and finish the activity.
            val observable = activity.policyBiz.agreePolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
            observable.subscribe(AgreePolicySubscriber(activity))
        }

        fun openWebPage(activity: PolicyUpdateActivity, url: String) {
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_URL", url)
            intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true)
            activity.startActivity(intent)
        }
    }

    class AgreePolicySubscriber(private val activity: PolicyUpdateActivity): RxSubscriber<Any>() {
        override fun onCompleted() {}

        /**
         * An error and a value both close the screen, so agreeing leaves the page whatever the
         * request returns.
         */
        override fun onError(e: Throwable) {
            activity.dismissWaitingDialog()
            activity.finish()
        }

        override fun onNext(t: Any?) {
            activity.dismissWaitingDialog()
            activity.finish()
        }
    }

    class ReadMoreSpan(private val activity: PolicyUpdateActivity): ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = activity.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            openWebPage(activity, activity.content!!)
        }
    }
}
