/*
 * Shows the first migration page: a title and an agreement message in which the two document names
 * become colored, underlined links, plus an agree button. Tapping a link runs a nested span class,
 * which calls back into the fragment to open ServiceTermActivity. Agreeing, or the skip flag,
 * calls goToNextStep. That method acts only when the host is a MigrationActivity, and then asks it
 * to advance its pager.
 */
package com.hikvision.hikconnect.policy

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.localmgt.about.ServiceTermActivity
import com.videogo.app.BaseFragment
import com.videogo.constant.Config
import unnamed.BaseContract

class AgreementFragment: BaseFragment<BaseContract.Presenter>() {

    companion object {
        /**
         * Holds the fragment so the link can reach it. Drawing keeps the default link paint, then
         * sets color c14 and an underline, and a tap opens the service terms.
         */
        class ServiceItemSpan(private val fragment: AgreementFragment): ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = fragment.resources.getColor(R.color.c14)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                fragment.openServiceTerm()
            }
        }

        class PrivacyStatementSpan(private val fragment: AgreementFragment): ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = fragment.resources.getColor(R.color.c14)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                fragment.openPrivacyStatement()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.migration_agreement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same strings are formatted into the message and then searched for in it, so the span
        // ranges match the visible text.
        val privacyStatement = getString(R.string.about_page_privacy_statement)
        val serviceItem = getString(R.string.about_page_service_item)

        requireView().findViewById<TextView>(R.id.title_tv).text = getString(R.string.update_privacy_and_service)
        // When the flag is set the agreement text is not shown and the next page opens at once
        if (!Config.skipAgreement) {
            requireView().findViewById<TextView>(R.id.agreement_message_tv).text = getString(
                R.string.agreement_message_alert,
                serviceItem,
                privacyStatement
            )
            val messageText = requireView().findViewById<TextView>(R.id.agreement_message_tv).text.toString()
            val spannableString = SpannableString(messageText)
            val serviceItemStartIdx = messageText.indexOf(serviceItem)
            // Only an index above zero gets a span, so a missing name (-1) or a name at the very
            // start stays plain. A name found at 20 that is 12 characters long gets a span from 20
            // to 32, with the end excluded.
            if (serviceItemStartIdx > 0) {
                spannableString.setSpan(
                    ServiceItemSpan(this),
                    serviceItemStartIdx,
                    serviceItemStartIdx + serviceItem.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val privacyStatementStartIdx = messageText.indexOf(privacyStatement)
            if (privacyStatementStartIdx > 0) {
                spannableString.setSpan(
                    PrivacyStatementSpan(this),
                    privacyStatementStartIdx,
                    privacyStatementStartIdx + privacyStatement.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // LinkMovementMethod passes taps on to the ClickableSpan objects; without it the links
            // are drawn but do nothing. The transparent highlight below hides the tap color.
            requireView().findViewById<TextView>(R.id.agreement_message_tv).movementMethod = LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.agreement_message_tv).text = spannableString
            requireView().findViewById<TextView>(R.id.agreement_message_tv).highlightColor = resources.getColor(android.R.color.transparent)
        } else {
            goToNextStep()
        }

        // The agree button is set up in both branches, so it can still advance the pager after the
        // flag skipped the message.
        requireView().findViewById<Button>(R.id.agree_btn).setOnClickListener { goToNextStep() }
    }

    private fun goToNextStep() {
        // Copied to a local so the type check can smart-cast it; under any other host the call
        // does nothing.
        val activity = activity
        if (activity is MigrationActivity) {
            activity.goToNextPage()
        }
    }

    private fun openServiceTerm() {
        val intent = Intent(activity, ServiceTermActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens the same screen as openServiceTerm; the two differ only by this false boolean extra.
     */
    private fun openPrivacyStatement() {
        val intent = Intent(activity, ServiceTermActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_FLAG", false)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
