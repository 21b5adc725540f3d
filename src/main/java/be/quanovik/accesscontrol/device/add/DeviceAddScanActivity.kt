/*
 * Screen where device adding starts. The next text opens QrCodeCaptureActivity. The back text goes
 * to MainActivity when DeviceManager already lists devices; otherwise it asks LogoutPresenter to
 * log out. LogoutPresenter answers through onLogout, which clears ActivityStack and opens
 * LoginActivity.
 */
package be.quanovik.accesscontrol.device.add

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import be.quanovik.accesscontrol.account.login.LoginActivity
import be.quanovik.accesscontrol.account.logout.LogoutPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity
import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity

import com.videogo.device.DeviceInfoEx

import unnamed.ActivityStack
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LoadingContract
import unnamed.R

class DeviceAddScanActivity : BaseNikoActivity<BaseContract.Presenter>(), LoadingContract.View2 {
    override fun getLayoutId() = R.layout.device_add_scan_activity

    /**
     * Read from DeviceManager when the activity object is built; the back handler only checks
     * whether it is empty.
     */
    private val deviceList: List<DeviceInfoEx> = DeviceManager.getInstance().deviceList
    private val logoutPresenter = LogoutPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.next_tv).setOnClickListener { openActivityDirect(QrCodeCaptureActivity::class.java) }
        findViewById<TextView>(R.id.back_to_login_tv).setOnClickListener {
            if(deviceList.isNotEmpty()) {
                val intent = Intent(this, MainActivity::class.java)
                // If a MainActivity is already in the task, CLEAR_TOP closes every activity above
                // it, this one included, instead of adding another copy on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            else{
                // With no devices the user is logged out instead, and the result comes back
                // through onLogout.
                logoutPresenter.logout()
            }
        }
    }

    override fun onLogout() {
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginActivity::class.java)
    }
}
