/*
 * Shows the battery optimization notice, and either button stores the inverse of the checkbox in
 * CommonVariables.checkBoxDeepSleep. The settings button asks the system to exempt this package
 * from battery optimizations, and the notice stays open until onActivityResult sees that request
 * return.
 */
package be.quanovik.accesscontrol.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.videogo.data.variable.CommonVariables
import com.hikvision.hikconnect.R

class DeepSleepNoticeActivity : CommonNoticeActivity() {

    companion object {
        private const val REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 2021
    }

    override fun getTitleRes(): Int {
        return R.string.notice_deep_sleep_title
    }

    override fun getContentRes(): Int {
        return R.string.notice_deep_sleep_content
    }

    override fun onGoSettingClicked(isChecked: Boolean) {
        try {
            // This is set inside the try before the launch, so the flag is stored even when the
            // fallback runs.
            CommonVariables.checkBoxDeepSleep.set(!isChecked)
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        } catch (e: ActivityNotFoundException) {
            // When no activity handles the exemption request, the general settings screen opens
            // and the notice closes at once, because no result will arrive.
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
            finish()
        }
    }

    override fun onCancelClicked(isChecked: Boolean) {
        CommonVariables.checkBoxDeepSleep.set(!isChecked)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            finish()
        }
    }
}
