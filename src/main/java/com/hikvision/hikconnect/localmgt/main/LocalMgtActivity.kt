/*
 * Builds the account page and keeps its buttons in line with the login state. onCreate binds the
 * views into three panels, routes every entry to onClick and registers with EventBus. onResume and
 * each UpdateMyTabEvent both call refreshUserState, which picks one of three states and sets
 * visibility from it. Logout switches the account on an io thread and comes back to the main
 * thread to either close the screens or reopen login.
 */
package com.hikvision.hikconnect.localmgt.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.accountmgt.AccountMgtActivity
import com.hikvision.hikconnect.localmgt.about.AboutActivity
import com.hikvision.hikconnect.localmgt.set.SetActivity
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.data.variable.CommonVariables
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.main.RootActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.BecomeOfficialPanel
import unnamed.LocalInfo
import unnamed.LoginController
import unnamed.LogoutQuitPanel
import unnamed.TouristLoginPanel

/**
 * "More" tab of the main screen: the account shown at the top, the account, settings and about
 * entries, and the login, tourist and logout buttons that fit the current login.
 */
class LocalMgtActivity : RootActivity(), View.OnClickListener {

    private lateinit var userNameText: TextView
    private lateinit var touristLoginPanel: TouristLoginPanel
    private lateinit var logoutQuitPanel: LogoutQuitPanel
    private lateinit var becomeOfficialPanel: BecomeOfficialPanel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.local_mgt_page)
        userNameText = findViewById(R.id.user_name_tv)
        touristLoginPanel = TouristLoginPanel(findViewById(R.id.login_btn), findViewById(R.id.tourist_login_btn),
            findViewById(R.id.tourist_login_tips))
        logoutQuitPanel = LogoutQuitPanel(findViewById(R.id.logout_btn), findViewById(R.id.quit_btn))
        becomeOfficialPanel = BecomeOfficialPanel(findViewById(R.id.quit_visitor_btn), findViewById(R.id.become_official_btn),
            findViewById(R.id.become_official_tips))
        // onClick dispatches on these ids. An id added here without a branch there does nothing,
        // because the when has no else.
        for (id in intArrayOf(R.id.account_layout, R.id.setting_layout, R.id.about_layout, R.id.login_btn,
                R.id.tourist_login_btn, R.id.logout_btn, R.id.quit_btn, R.id.quit_visitor_btn, R.id.become_official_btn)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // Paired with the unregister in onDestroy. Without that, the default bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    /** Shows the current login whenever the page comes back, as after a login it opened. */
    override fun onResume() {
        super.onResume()
        refreshUserState()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posted after every login, logout and tourist upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateMyTabEvent) {
        refreshUserState()
    }

    /**
     * Logged out: login and tourist login. Tourist (last login mode 3): leave the tourist account or
     * become a registered user. Registered user: logout and quit.
     */
    private fun refreshUserState() {
        val loggedIn = LocalInfo.hasLoggedInSession()
        // Mode 3 counts only with a live session. A stale mode 3 after logout (loggedIn false)
        // leaves tourist false, and the page shows not_logged_in.
        val tourist = loggedIn && CommonVariables.lastLoginMode.get() == 3
        userNameText.text = if (!loggedIn) getString(R.string.not_logged_in)
            else if (tourist) LocalInfo.getInstance().touristUsername else LocalInfo.getInstance().userName
        // The account row is only for registered users. Tourists and logged-out users get GONE.
        findViewById<View>(R.id.account_layout).visibility = if (loggedIn && !tourist) View.VISIBLE else View.GONE
        // The login and tourist-login buttons appear only while no session exists.
        touristLoginPanel.setButtonsVisibility(if (loggedIn) View.GONE else View.VISIBLE)
        // Exactly one of the three groups is visible: login buttons when logged out, logout and
        // quit when registered, leave and become-official when tourist.
        val registeredVisibility = if (loggedIn && !tourist) View.VISIBLE else View.GONE
        logoutQuitPanel.logoutButton.visibility = registeredVisibility
        logoutQuitPanel.quitButton.visibility = registeredVisibility
        val touristVisibility = if (tourist) View.VISIBLE else View.GONE
        becomeOfficialPanel.quitVisitorButton.visibility = touristVisibility
        becomeOfficialPanel.becomeOfficialButton.visibility = touristVisibility
        becomeOfficialPanel.becomeOfficialTips.visibility = touristVisibility
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.account_layout -> startActivity(Intent(this, AccountMgtActivity::class.java))
            R.id.setting_layout -> startActivity(Intent(this, SetActivity::class.java))
            R.id.about_layout -> startActivity(Intent(this, AboutActivity::class.java))
            // Both buttons open the same login screen.
            R.id.login_btn, R.id.tourist_login_btn -> ActivityUtils.openLogin(this)
            R.id.become_official_btn -> HcProtocolFragmentDialog.show(this, REQUEST_BECOME_OFFICIAL)
            // Leaving the tourist account takes the same path as a plain logout.
            R.id.logout_btn, R.id.quit_visitor_btn -> logout(false)
            R.id.quit_btn -> logout(true)
        }
    }

    /**
     * Signs the account out off the main thread; quitting also closes the app's screens.
     */
    private fun logout(quit: Boolean) {
        // The loading indicator is dismissed in onNext on success or in onError on failure.
        showLoadingIndefinite()
        // subscribeOn moves switchAccount onto an io thread. observeOn brings the result back to
        // the main thread, where the views are touched.
        Observable.create(Observable.OnSubscribe<Any> { subscriber ->
            LoginController.getInstance().switchAccount(this, true)
            // The emitted value is unused; it only signals that the switch finished.
            subscriber.onNext(null)
            subscriber.onCompleted()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any>() {
                override fun onCompleted() {}

                // On failure the page is redrawn from whatever login state remains.
                override fun onError(e: Throwable) {
                    dismissLoading()
                    refreshUserState()
                }

                override fun onNext(t: Any?) {
                    dismissLoading()
                    if (quit) {
                        // When this activity is embedded in a host activity, the host is finished
                        // so the whole set of screens closes. Otherwise only this activity
                        // finishes.
                        parent?.finish() ?: finish()
                    } else {
                        refreshUserState()
                        // After a plain logout the page is first reset to logged out, then the
                        // login screen opens.
                        ActivityUtils.openLogin(this@LocalMgtActivity)
                    }
                }
            })
    }

    companion object {
        private const val REQUEST_BECOME_OFFICIAL = 1
    }
}
