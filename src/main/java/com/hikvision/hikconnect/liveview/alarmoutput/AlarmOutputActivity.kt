/*
 * Shows a device's alarm outputs as a list of switches. onCreate reads the serial, the output list
 * and the device type from the intent. Type 1 selects the cloud presenter and any other type
 * selects the local one. A tap goes from the adapter to onSwitchClick and then to the presenter.
 * The presenter answers through onOutputStateChanged or onRequestFailed, and both close the
 * waiting dialog.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.device.IDeviceInfo
import com.videogo.pre.model.device.DeviceAlarmOutputInfo
import com.videogo.widget.TitleBar

import unnamed.DeviceManager

class AlarmOutputActivity : BaseActivity<BaseAlarmOutputPresenter>(), AlarmOutputAdapter.OnSwitchClickListener,AlarmOutputContract.OutputView {
    lateinit var deviceSerial: String
    private var deviceInfo: IDeviceInfo? = null
    private lateinit var outputList: ArrayList<DeviceAlarmOutputInfo>
    lateinit var outputPresenter: AlarmOutputContract.OutputPresenter
    private  var deviceType = 1
    private lateinit var adapter: AlarmOutputAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.alarm_output_activity)
        this.deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: ""
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceSerial)
        // The extra is required; if it is missing, the !! throws here.
        this.outputList = intent.getParcelableArrayListExtra<DeviceAlarmOutputInfo>("OutputAlarmConfigs")!!
        this.deviceType = intent.getIntExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
        this.outputPresenter = if(this.deviceType == 1) CloudAlarmOutputPresenter(this) else LocalAlarmOutputPresenter(this)
        this.findViewById<TitleBar>(R.id.title_bar).addBackButton()
        this.findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kAlarmOutput)
        this.adapter = AlarmOutputAdapter(this)
        this.adapter.setListener(this)
        this.findViewById<RecyclerView>(R.id.alarm_output_rv).setLayoutManager(LinearLayoutManager(this))
        this.findViewById<RecyclerView>(R.id.alarm_output_rv).setAdapter(this.adapter)
        // The adapter keeps this same list instance, so the in-place update in
        // onOutputStateChanged shows after notifyDataSetChanged.
        this.adapter.setItems(this.outputList)
        this.adapter.notifyDataSetChanged()
    }

    override fun onSwitchClick(position: Int, isOpen: Boolean) {
        // The !! throws if no device was found for the serial in onCreate.
        val deviceIp = this.deviceInfo!!.deviceIP
        this.outputPresenter.setOutputOpen(this.deviceSerial, position, isOpen, deviceIp)
    }

    override fun onOutputStateChanged(outputId: Int, isOpen: Boolean) {
        // outputId comes back from the presenter and originally from the item's alarmNumber; here
        // it is used as an index into outputList.
        this.outputList[outputId].isOpen = isOpen
        this.adapter.notifyDataSetChanged()
        this.dismissWaitingDialog()
    }

    override fun onRequestFailed() {
        this.dismissWaitingDialog()
    }
}
