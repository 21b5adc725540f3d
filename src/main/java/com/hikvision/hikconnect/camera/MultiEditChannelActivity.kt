/*
 * Lets the user rename the related channels shown in MultiChannelActivity and sends all names in
 * one request. The adapter is built in edit mode from the shared channelList. The save button
 * calls saveChannelNames, which checks the adapter's name map, joins the entries, and hands the
 * result to SaveSuccessCallback or SaveFailureCallback.
 */
package com.hikvision.hikconnect.camera

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.multi_channel_edit_activity.*

import unnamed.ChannelListAdapter
import unnamed.DeviceManager
import rx.Observable as RxObservable

class MultiEditChannelActivity : BaseActivity<BasePresenter>() {

    /**
     * These fields are public because BatchRenameCall and the save callbacks read them.
     */
    var deviceInfo: DeviceInfoEx? = null
    var adapter: ChannelListAdapter? = null
    var deviceId: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_edit_activity)
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID").orEmpty()
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.edit_device_name)
        title_bar.addRightButton(
            R.drawable.save_selector,
            SaveClickListener(this)
        )
        channel_rv.layoutManager = LinearLayoutManager(this)
        adapter = ChannelListAdapter(this, deviceInfo, true)
        channel_rv.adapter = adapter
        adapter!!.setCameras(MultiChannelActivity.channelList)
        // 32 is only filled into the hint text; nothing here enforces it.
        hint_tv.text = getString(R.string.detail_modify_device_name_limit_tip, 32)
    }

    fun saveChannelNames() {
        val names = ArrayList<String>()
        val nameMap = adapter?.nameMap
        showWaitingDialog()
        if (nameMap != null) {
            for ((channelNumber, name ) in nameMap) {
                // Any blank name aborts the whole save before a request is sent, closing the
                // dialog that was just shown.
                if (name.isEmpty()) {
                    showToast(R.string.kErrorDeviceNameNull)
                    dismissWaitingDialog()
                    return
                }
                // Each entry is the channel number and name separated by '#', so channel 3 named
                // Door gives "3#Door".
                names.add("$channelNumber#$name")
            }
        }
        RxObservable
            .just<ArrayList<String>>(names)
            .map(ChannelNamesJoiner<ArrayList<String>, Any>(names))
            .flatMap(BatchRenameCall(this))
            .subscribeOn(Utils.getScheduler())
            .subscribe(
                SaveSuccessCallback(this), SaveFailureCallback(this)
            )
    }

}
