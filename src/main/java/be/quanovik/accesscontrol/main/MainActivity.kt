/*
 * Builds a two-page pager whose tab highlight follows both tab clicks and swipes, then keeps two
 * badges current from EventBus messages: CountHolder sets the unread number on the history tab,
 * and MyDeviceDoneEvent recolours the menu dot from DeviceManager's list. The activity is on the
 * bus from initViews to onDestroy, so both subscribers work only in that span. A device load
 * through DevicePresenter ends in showDeviceList, which posts MyDeviceDoneEvent, and this activity
 * receives it too. Each resume may open one system-setting notice.
 */
package be.quanovik.accesscontrol.main

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import be.quanovik.accesscontrol.R
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.DevicePresenter
import be.quanovik.accesscontrol.setting.SettingsMenuActivity
import com.videogo.data.variable.CommonVariables
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseContract
import unnamed.CountHolder
import unnamed.DeviceListContract
import unnamed.DeviceManager

/**
 * Main screen: the dashboard (open lock, live view) and the call history as two pages, the unread
 * history count on the history tab and the settings menu with its device-state dot. It loads the
 * account's devices with their cameras as it opens.
 */
class MainActivity : BaseNikoActivity<BaseContract.Presenter>(), DeviceListContract.View2 {

    private lateinit var viewPager: ViewPager
    /**
     * Gets the activity itself as its DeviceListContract.View2.
     */
    private val devicePresenter = DevicePresenter(this)

    override fun getLayoutId(): Int = R.layout.main_activity

    override fun initViews(savedInstanceState: Bundle?) {
        viewPager = findViewById(R.id.main_view_pager)
        // Position 0 is the dashboard and position 1 is the history page.
        viewPager.adapter = MainPagerAdapter()
        // Registered here and released in onDestroy. Both @Subscribe methods below run on the main
        // thread, and only while the activity is registered.
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Draws the dot from DeviceManager's current list. A MyDeviceDoneEvent redraws it after
        // the devices load.
        updateMenuDot()
        // Hides the badge until the history page posts its first CountHolder.
        showUnreadCount(0)
        selectPage(PAGE_DASHBOARD)
    }

    override fun loadData() {
        devicePresenter.loadDevices()
    }

    /** The devices are in DeviceManager now: the menu dot and the dashboard read them again. */
    override fun showDeviceList(devices: List<DeviceInfoEx>) {
        // The devices argument is not read here. Subscribers read DeviceManager instead.
        EventBus.getDefault().post(MyDeviceDoneEvent())
    }

    override fun onLoadFailed() {
    }

    override fun setupListeners() {
        findViewById<View>(R.id.menu_layout).setOnClickListener {
            openActivityDirect(SettingsMenuActivity::class.java)
        }
        findViewById<View>(R.id.dashboard_tab).setOnClickListener {
            selectPage(PAGE_DASHBOARD)
        }
        findViewById<View>(R.id.history_tab).setOnClickListener {
            selectPage(PAGE_HISTORY)
        }
        // Keeps the tab highlight in step with swipes, which don't go through selectPage.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabs(position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. A notice closed without changing its setting or ticking its box
        // opens again. Once the first setting is fixed, the next one is checked.
        showNoticeIfNeeded()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity while it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The history page posts the number of unread calls and alarms after each load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(countHolder: CountHolder) {
        showUnreadCount(countHolder.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(myDeviceDoneEvent: MyDeviceDoneEvent) {
        updateMenuDot()
    }

    private fun selectPage(position: Int) {
        // Setting currentItem to the page already shown fires no onPageSelected, as at start, when
        // the pager is already on 0. So updateTabs is called here too; for a different page it
        // runs twice.
        viewPager.currentItem = position
        updateTabs(position)
    }

    private fun updateTabs(position: Int) {
        findViewById<View>(R.id.dashboard_tab).isSelected = position == PAGE_DASHBOARD
        findViewById<View>(R.id.history_tab).isSelected = position == PAGE_HISTORY
    }

    private fun showUnreadCount(count: Int) {
        val unreadView = findViewById<TextView>(R.id.history_unread_tv)
        if (count > 0) {
            // Caps the badge text: 5 shows "5", 100 shows "99+".
            unreadView.text = if (count > 99) "99+" else count.toString()
            unreadView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when nothing is unread.
            unreadView.visibility = View.GONE
        }
    }

    /**
     * Same rule as the door-locks screen: green when a device reports hasNewVersion(), red when a device is
     * not connected, hidden otherwise.
     */
    private fun updateMenuDot() {
        val deviceInfos = DeviceManager.getInstance().deviceList
        val menuDot = findViewById<View>(R.id.menu_dot_view)
        // An empty device list fails both checks and leaves the dot hidden.
        if (deviceInfos.any { it.hasNewVersion() }) {
            menuDot.setBackgroundResource(R.drawable.dot_green)
            menuDot.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the dot's space in the layout.
            menuDot.visibility = View.INVISIBLE
        }
        // Runs whatever the green check found. With one device reporting a new version and another
        // offline, the dot ends red.
        if (deviceInfos.any { !it.isOnline }) {
            menuDot.visibility = View.VISIBLE
            menuDot.setBackgroundResource(R.drawable.dot_red)
        }
    }

    /**
     * Opens one notice at a time for a system setting that keeps calls from arriving, unless the
     * user ticked the notice's "don't show again" box.
     */
    private fun showNoticeIfNeeded() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "== true" treats a null flag as off. areNotificationsEnabled exists from API 24 (N),
        // hence the version test.
        if (CommonVariables.checkBoxNotification.get() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !notificationManager.areNotificationsEnabled()) {
            openActivityDirect(EnableNotificationNoticeActivity::class.java)
            // The return keeps it to one notice per resume; later checks wait for the next resume.
            return
        }
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // isIgnoringBatteryOptimizations exists from API 23 (M).
        if (CommonVariables.checkBoxDeepSleep.get() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
            openActivityDirect(DeepSleepNoticeActivity::class.java)
            return
        }
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // restrictBackgroundStatus exists from API 24 (N). ENABLED means background data is
        // blocked for this app.
        if (CommonVariables.checkBoxDataSaver.get() == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && connectivityManager.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            openActivityDirect(DataSaverNoticeActivity::class.java)
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so getItem runs
     * only when a page's fragment is first needed.
     */
    private inner class MainPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        override fun getCount(): Int = 2

        /**
         * Any position other than PAGE_DASHBOARD gets the history fragment.
         */
        override fun getItem(position: Int): Fragment =
            if (position == PAGE_DASHBOARD) MainDashboardFragment() else MainHistoryFragment()
    }

    companion object {
        private const val PAGE_DASHBOARD = 0
        private const val PAGE_HISTORY = 1
    }
}
