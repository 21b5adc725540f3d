/*
 * Shows the Wi-Fi error page in the unbind flow. It gives a button that returns to the previous
 * back-stack entry and an optional underlined link that opens the unbind help page in the in-app
 * web route. Whether the link is visible is read from showAddLinkTips once, when the view is
 * created.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseFragment
import com.videogo.app.BasePresenter
import com.videogo.widget.BottomLineTextView
import unnamed.LocalInfo
import com.hikvision.hikconnect.R

class WifiErrorFragment : BaseFragment<BasePresenter>() {

    /**
     * Must be set before onViewCreated runs, because changing it later does not update the tips
     * visibility.
     */
    var showAddLinkTips: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wifi_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.go_set_wifi).setOnClickListener(GoSetWifiClickListener(this))

        val tips = view.findViewById<BottomLineTextView>(R.id.has_add_link_tips)
        tips.visibility = if (showAddLinkTips) View.VISIBLE else View.GONE

        // The same tips view is looked up again here; its click listener is a shared singleton
        // with no reference to the fragment.
        view.findViewById<BottomLineTextView>(R.id.has_add_link_tips).setOnClickListener(HelpLinkClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fragment reference so the click can reach its hosting activity's fragment manager.
     */
    private class GoSetWifiClickListener : View.OnClickListener {
        private val fragment: WifiErrorFragment

        constructor(fragment: WifiErrorFragment) {
            this.fragment = fragment
        }

        override fun onClick(v: View) {
            try {
                // A missing activity makes the !! throw; that exception, and any thrown by
                // popBackStack, is caught and printed, so the click then does nothing.
                fragment.activity!!.supportFragmentManager.popBackStack()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        private object HelpLinkClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                // The help URL is built from the server base URL stored in LocalInfo when the link
                // is clicked, so the current server setting is used.
                val url = LocalInfo.getInstance().serverUrl + "/views/terms/devicehelp/unbind.html"
                ARouter.getInstance()
                        .build("/main/common/web")
                        .withString("url", url)
                        .withBoolean("cangoBack", true)
                        .withString("postData", "")
                        .navigation()
            }

        }
    }

}
