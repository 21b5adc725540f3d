/*
 * Provides a diagnostic screen that shows the cloud client's session id, the active push channel
 * and the push token. Its buttons change the session and then redisplay these values. Every button
 * handler except the message button calls showSessionInfo, so the text views reflect the current
 * state after each press. The message button navigates by route path through ARouter instead of
 * naming an activity class.
 */
package be.quanovik.accesscontrol.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.hikvision.hikconnect.R
import unnamed.CloudFileClient
import unnamed.LocalInfo

class TestActivity : BaseActivity<BasePresenter>() {
    /**
     * A stateless singleton, so one shared instance serves as the click listener without holding a
     * reference to the activity.
     */
    private object OpenMessageListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/hc/message").navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Value 1 is the portrait orientation constant, set before super.onCreate runs.
        this.requestedOrientation = 1
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.hik_test_activity)
        this.showSessionInfo()
        val cs = this.findViewById<View>(R.id.clear_session) as Button
        cs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                CloudFileClient.getInstance().setSession("")
                this@TestActivity.showSessionInfo()
            }
        })
        val csrf = this.findViewById<View>(R.id.clear_rfsession) as Button
        csrf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@TestActivity.showSessionInfo()
            }
        })
        val  invSession = this.findViewById<View>(R.id.invalid_session) as Button
        invSession.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Replaces the session id with a fixed invalid value, which showSessionInfo then
                // displays.
                CloudFileClient.getInstance().setSession("invalid_session")
                this@TestActivity.showSessionInfo()
            }
        })
        val invalidRfSession = this.findViewById<View>(R.id.invalid_rfsession) as Button
        invalidRfSession.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@TestActivity.showSessionInfo()
            }
        })
        val openMessageLayout = this.findViewById<View>(R.id.open_message_btn) as Button
        openMessageLayout.setOnClickListener(OpenMessageListener)
    }

    /**
     * Looks up the three text views on every call and refills them from current state, so it can
     * safely be called again after any change.
     */
    private fun showSessionInfo() {
        val sessionView = this.findViewById<View>(R.id.session_tv) as TextView
        sessionView.text = CloudFileClient.getInstance().sessionId
        val pushTypeView = this.findViewById<View>(R.id.push_type_tv) as TextView
        // Shows "fcm" when LocalInfo reports GCM running and "xmpp" otherwise.
        pushTypeView.text = if(LocalInfo.getInstance().isGCMRunning) "fcm" else "xmpp"
        val pushTokenView = this.findViewById<View>(R.id.push_token) as TextView
        pushTokenView.text = AndroidpnUtils.getPushToken(this)
    }
}
