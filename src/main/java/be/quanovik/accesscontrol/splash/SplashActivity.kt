/*
 * Runs the launch screen: initViews records display metrics and the stored credentials, then
 * loadData either fetches a domain through SplashPresenter or goes straight to loginOrProceed.
 * Domain results come back through the ChannelContract.View callbacks onDomainLoaded and
 * onIndexChanged, and both continue to loginOrProceed. onDomainReady and onDomainError lead to
 * jumpToNextPage, as does loginOrProceed when credentials are missing; jumpToNextPage picks the
 * next screen and finishes this one. startTime is set in loadData and read in jumpToNextPage, so
 * the minimum display time is counted from the start of loading.
 */
package be.quanovik.accesscontrol.splash

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.DisplayMetrics
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.account.login.LoginPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.add.DeviceAddScanActivity
import be.quanovik.accesscontrol.main.MainActivity
import com.videogo.data.variable.CommonVariables
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.domain.IGetDomainBiz
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.AppLifecycleHelper
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.ChannelContract
import unnamed.CloudFileClient
import unnamed.LocalInfo
import unnamed.PreRealPlayHelper

class SplashActivity : BaseNikoActivity<BaseContract.Presenter>(), ChannelContract.View {
    /**
     * Created on the main thread while the activity is constructed, so the delayed navigation
     * posted in jumpToNextPage also runs on the main thread.
     */
    private val handler = Handler()
    private lateinit var splashPresenter: SplashPresenter
    private lateinit var loginPresenter: LoginPresenter
    lateinit var localInfo: LocalInfo
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Filled from the stored access token and session key in initViews; loadData and
     * loginOrProceed act on them only when both are non-empty.
     */
    private var userName: String? = null
    private var password: String? = null
    private var notificationMessage: String? = null
    private var notificationExt: String? = null

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        CloudFileClient.getInstance().setSession("")
        this.splashPresenter = SplashPresenter(this)
        this.loginPresenter = LoginPresenter(this)
        val dm = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(dm)
        localInfo =  LocalInfo.getInstance()
        localInfo.setIndexRange(dm.widthPixels, dm.heightPixels)
        // For example, a density of 2.75 gives 25 × 2.75 = 68.75, which is rounded up to 69.
        localInfo.setPageIndex(Math.ceil((25.0f * dm.density).toDouble()).toInt())
        this.userName = LocalInfo.getAccessToken()
        this.password = LocalInfo.getSessionKey()
        localInfo.resetFlowUsage()
        val bundle = this.intent.extras
        if (bundle != null) {
            this.notificationExt = bundle.getString("NOTIFICATION_EXT")
            this.notificationMessage = bundle.getString("NOTIFICATION_MESSAGE")
        }

        AppLifecycleHelper.getInstance().start()
    }

    override fun loadData() {
        // Warms up the playback cache only when both stored credentials are present.
        if (!userName.isNullOrEmpty() && !password.isNullOrEmpty()) {
            PreRealPlayHelper.getInstance(this.application).startCachePreRealPlay()
        }

        this.startTime = SystemClock.elapsedRealtime()
        // With no saved domain, the domain is fetched first on an IO thread and the result is
        // delivered on the main thread. DomainCallback then calls onDomainLoaded or
        // onIndexChanged, and both of these continue to loginOrProceed.
        if (localInfo.savedDomainAddress.isNullOrEmpty()) {
            val areaItem = AreaItem()
            areaItem.id = 111
            areaItem.telephoneCode = "32"
            areaItem.name = "Belgium"
            this.splashPresenter.view.onRequestStart()
            val observable = BizFactory.create(IGetDomainBiz::class.java).getDomain(areaItem.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            this.splashPresenter.subscribe(observable, SplashPresenter.DomainCallback(this.splashPresenter, areaItem))
        } else {
            this.loginOrProceed()
        }
    }

    private fun loginOrProceed() {
        val username = this.userName
        val password = this.password
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            this.loginPresenter.login(username, password, null)
        } else {
            // Without both credentials, login state and last login mode are reset to 0, and
            // navigation proceeds with mainPage false.
            AppConfig.loginState.set(0)
            CommonVariables.lastLoginMode.set(0)
            this.jumpToNextPage(false)
        }

    }

    private fun jumpToNextPage(mainPage: Boolean) {
        this.endTime = SystemClock.elapsedRealtime()
        LogUtil.debugLog("SplashActivity", "时间差为:" + (this.endTime - this.startTime).toString())
        // keep the splash screen visible for at least one second
        val delay = if (this.endTime - this.startTime < 1000L) 1000L - (this.endTime - this.startTime) else 0L
        this.handler.postDelayed({
            // The session is checked when the post runs, not when it was scheduled. With a
            // logged-in session, mainPage chooses between MainActivity and DeviceAddScanActivity;
            // without one, LoginOrRegisterActivity opens whatever mainPage is.
            if (LocalInfo.hasLoggedInSession()) {
                if (mainPage) {
                    openActivityDirect(MainActivity::class.java)
                } else {
                    openActivityDirect(DeviceAddScanActivity::class.java)
                }
            } else {
                openActivityDirect(LoginOrRegisterActivity::class.java)
            }
            // Finishing takes the splash off the back stack, so pressing back does not return to
            // it.
            this@SplashActivity.finish()
        }, delay)
    }

    override fun addDefaultPermissions(): Boolean {
        return false
    }

    /**
     * Leads to the device-scan screen when a session exists; onDomainReady differs only in
     * choosing MainActivity.
     */
    override fun onDomainError(i: Int) {
        this.jumpToNextPage(false)
    }

    override fun onDomainReady() {
        this.jumpToNextPage(true)
    }

    override fun onProgress(i: Int) {
        // empty method body
    }

    /**
     * DomainCallback calls this when the domain request fails. After the toast, startup still
     * continues through loginOrProceed instead of stopping.
     */
    override fun onIndexChanged(errCode: Int) {
        Utils.showToast(this, R.string.login_fail, errCode)
        this.loginOrProceed()
    }

    /**
     * DomainCallback calls this after a successful domain fetch.
     */
    override fun onDomainLoaded() {
        this.loginOrProceed()
    }

    override fun onLoadComplete() {
    }

    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    companion object {
    }
}
