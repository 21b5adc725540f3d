/*
 * Shows the notification permission notice. Both buttons store the inverse of the checkbox in
 * CommonVariables.checkBoxNotification, and the settings button opens this package's application
 * details screen before closing.
 */
package be.quanovik.accesscontrol.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.videogo.data.variable.CommonVariables
import com.hikvision.hikconnect.R

class EnableNotificationNoticeActivity : CommonNoticeActivity() {
    override fun getTitleRes(): Int {
        return R.string.notice_allow_notification_title
    }

    override fun getContentRes(): Int {
        return R.string.notice_allow_notification_content
    }

    override fun onGoSettingClicked(isChecked: Boolean) {
        CommonVariables.checkBoxNotification.set(!isChecked)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
        // Finishing right after the launch means that returning from settings does not show this
        // notice again.
        finish()
    }

    override fun onCancelClicked(isChecked: Boolean) {
        CommonVariables.checkBoxNotification.set(!isChecked)
        finish()
    }

}
