/*
 * Menu screen with two entries: one opens the reset confirmation screen and the other opens the
 * unlink-phone screen, each through openActivityDirect.
 */
package be.quanovik.accesscontrol.setting.system.reset

import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.hikvision.hikconnect.R
import unnamed.BaseContract

class SettingsSystemResetActivity: BaseNikoActivity<BaseContract.Presenter>() {
    override fun getLayoutId(): Int {
        return R.layout.settings_system_reset_activity
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.reset_settings_tv).setOnClickListener {
            openActivityDirect(SettingsSystemResetAlertActivity::class.java)
        }
        findViewById<TextView>(R.id.unlink_phone_tv).setOnClickListener {
            openActivityDirect(SettingsSystemUnlinkPhoneActivity::class.java)
        }
    }
}
