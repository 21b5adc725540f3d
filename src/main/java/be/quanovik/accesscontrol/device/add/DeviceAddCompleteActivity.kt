/*
 * Ends the device-add flow. Tapping the complete text first finishes all activities held by
 * ActivityStack and then opens MainActivity, so none of the add screens stay behind the main
 * screen.
 */
package be.quanovik.accesscontrol.device.add

import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity

import unnamed.ActivityStack
import unnamed.BaseContract
import unnamed.R

class DeviceAddCompleteActivity : BaseNikoActivity<BaseContract.Presenter>() {
    override fun getLayoutId() = R.layout.device_add_complete_activity

    override fun setupListeners() {
        findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            ActivityStack.getInstance().finishAll()
            openActivityDirect(MainActivity::class.java)
        }
    }
}
