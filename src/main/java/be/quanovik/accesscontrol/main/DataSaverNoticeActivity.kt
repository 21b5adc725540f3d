/*
 * Shows the data saver notice. Both buttons store the inverse of the checkbox in
 * CommonVariables.checkBoxDataSaver (checked gives false). The settings button also opens the
 * system screen for background data restrictions for this package and then closes the notice.
 */
package be.quanovik.accesscontrol.main

import android.content.Intent
import android.net.Uri
import com.videogo.data.variable.CommonVariables
import com.hikvision.hikconnect.R

class DataSaverNoticeActivity : CommonNoticeActivity() {
    override fun getTitleRes(): Int {
        return R.string.notice_data_saver_title
    }

    override fun getContentRes(): Int {
        return R.string.notice_data_saver_content
    }

    override fun onGoSettingClicked(isChecked: Boolean) {
        CommonVariables.checkBoxDataSaver.set(!isChecked)
        val intent = Intent("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS")
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
        finish()
    }

    override fun onCancelClicked(isChecked: Boolean) {
        CommonVariables.checkBoxDataSaver.set(!isChecked)
        finish()
    }
}
