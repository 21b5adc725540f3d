/*
 * Offers two choices after a device is added: the skip text opens DeviceAddCompleteActivity, and
 * the add-second text opens DeviceAddScanActivity so that another device can be added.
 */
package be.quanovik.accesscontrol.device.add

import android.os.Bundle
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import unnamed.BaseContract
import unnamed.R

class DeviceAddAnotherActivity :
    BaseNikoActivity<BaseContract.Presenter>() {
    override fun getLayoutId() = R.layout.device_add_another_activity

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun setupListeners() {
      findViewById<TextView>(R.id.skip_tv).setOnClickListener { openActivityDirect(DeviceAddCompleteActivity::class.java) }
      // This leads back into the scan step, so the add flow can be repeated.
      findViewById<TextView>(R.id.add_second_tv).setOnClickListener { openActivityDirect(DeviceAddScanActivity::class.java) }
    }
}
