/*
 * Serves as the system settings menu. It opens a sub-screen for language, date and time, reset,
 * unit names or account deletion, depending on which row was tapped. No listeners are registered
 * in code; onItemClick receives the tapped View and chooses the screen by its id.
 */
package be.quanovik.accesscontrol.setting.system

import android.os.Bundle
import android.view.View
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.setting.system.delete.DeleteAccountActivity
import be.quanovik.accesscontrol.setting.system.language.SettingsSystemLanguageActivity
import be.quanovik.accesscontrol.setting.system.name.SettingsSystemUnitNamesActivity
import be.quanovik.accesscontrol.setting.system.reset.SettingsSystemResetActivity
import be.quanovik.accesscontrol.setting.system.timezone.SettingsSystemTimezoneActivity
import unnamed.BaseContract
import unnamed.R

class SettingsSystemActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId() = R.layout.settings_system_activity

    /**
     * Both hooks are overridden with empty bodies, since this screen does no view setup or
     * listener wiring in code.
     */
    override fun initViews(savedInstanceState: Bundle?) {}
    override fun setupListeners() {}

    /**
     * Ids not listed here fall through the when, and nothing opens.
     */
    fun onItemClick(view: View) {
        when (view.id) {
            R.id.language_layout -> openActivityDirect(SettingsSystemLanguageActivity::class.java)
            R.id.date_time_layout -> openActivityDirect(SettingsSystemTimezoneActivity::class.java)
            R.id.reset_layout -> openActivityDirect(SettingsSystemResetActivity::class.java)
            R.id.unit_names_layout -> openActivityDirect(SettingsSystemUnitNamesActivity::class.java)
            R.id.delete_account_layout -> openActivityDirect(DeleteAccountActivity::class.java)
        }
    }
}
