/*
 * Shows the home dashboard with a lock button and a live-view button, both acting on the device
 * list held by DeviceManager. The list is read again from DeviceManager on each tap and on each
 * MyDeviceDoneEvent, so deviceInfos only caches the latest read. With more than one device, the
 * lock tap opens MainDoorLocksActivity. With exactly one device, it unlocks through
 * UnlockPresenter, which reports back via onUnlockSuccess or onUnlockFailed. After a successful
 * unlock, the lock icon is greyed and unlocking is disabled until relockHandler runs after the
 * device's relock delay.
 */
package be.quanovik.accesscontrol.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import be.quanovik.accesscontrol.common.BaseNikoFragment
import be.quanovik.accesscontrol.device.lock.UnlockPresenter
import be.quanovik.accesscontrol.live.LivePlayerActivity
import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.eventbus.MyDeviceDoneEvent
import kotlinx.android.synthetic.main.main_dashboard_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.DialogContract
import unnamed.R
import org.greenrobot.eventbus.Subscribe

class MainDashboardFragment : BaseNikoFragment<BaseContract.Presenter>(),
    DialogContract.View2 {

    private var deviceInfos = DeviceManager.getInstance().deviceList // 设备列表
    private val unlockPresenter = UnlockPresenter(this)
    private val relockHandler = Handler()
    override fun getLayoutId(): Int
        = R.layout.main_dashboard_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so MyDeviceDoneEvent updates only
        // reach the fragment while its view exists and device_name can be touched.
        EventBus.getDefault().register(this)
        // Fills device_name once when the view is created; later list changes arrive through
        // onEventMainThread.
        updateDeviceName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun setupListeners() {
        open_lock_layout.setOnClickListener {
            // Read again on each tap because the list may have changed since the fragment was
            // created; an empty list makes the tap do nothing.
            deviceInfos = DeviceManager.getInstance().deviceList
            if (deviceInfos.size > 1) {
                openActivity(MainDoorLocksActivity::class.java)
            } else if (deviceInfos.isNotEmpty()) {
                if (deviceInfos[0].isOnline) {
                    // isUnlockEnabled is false while a relock delay started in onUnlockSuccess is
                    // pending, so repeated taps during that time are ignored.
                    if (deviceInfos[0].isUnlockEnabled) {
                        unlockPresenter.unlockDevice(deviceInfos[0].deviceID)
                    }
                } else {
                    NotConnectActivity.start(activity, NotConnectActivity.getLockErrorMode())
                }
            }
        }
        live_layout.setOnClickListener {
            val deviceInfos = DeviceManager.getInstance().deviceList
            // This branch is only entered when the first device has a camera, but the camera
            // actually opened may belong to a later device in the list.
            if (deviceInfos.size > 0) {
                if (deviceInfos[0].cameraInfoList.size > 0) {
                    // The camera comes from the first device passing isOnline that has a cameraInfoList entry.
                    val onlineDevice = deviceInfos.firstOrNull { it.isOnline && it.cameraInfoList.size > 0 }
                    if (onlineDevice != null) {
                        val cameraInfo = onlineDevice.cameraInfoList[0]
                        val deviceCameraPair =
                            SimpleDeviceCameraPair(cameraInfo.deviceId, cameraInfo.channelNo)
                        val intent = Intent(activity, LivePlayerActivity::class.java)
                        // The pair travels as a Parcelable extra under this key for
                        // LivePlayerActivity to read.
                        intent.putExtra(
                            "com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO",
                            deviceCameraPair as Parcelable
                        )
                        startActivity(intent)
                    } else {
                        NotConnectActivity.start(activity, NotConnectActivity.getLiveErrorMode())
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(myDeviceDoneEvent: MyDeviceDoneEvent) {
        updateDeviceName()
    }


    private fun updateDeviceName() {
        deviceInfos = DeviceManager.getInstance().deviceList
        // With no devices, device_name keeps whatever visibility and text it already had.
        if (deviceInfos.isEmpty()) return
        // A name is shown only for a single device; with two or more, the label is hidden.
        if (deviceInfos.size > 1) {
            device_name.visibility = View.GONE
        } else {
            device_name.visibility = View.VISIBLE
            device_name.text = deviceInfos[0].getDisplayName()
        }
    }

    override fun onUnlockSuccess(serialNumber: String) {
        showToast(R.string.unlocked_success)
        // The device is looked up again by serial because the callback only carries the serial
        // number.
        val deviceInfo = DeviceManager.getInstance().getDeviceBySerial(serialNumber)
        if (deviceInfo != null && deviceInfo.isOnline) {
            // The delay is multiplied by 1000 for postDelayed's milliseconds, so a relockDelay of 5
            // waits 5000 ms.
            val relockDelay = deviceInfo.relockDelay
            if (relockDelay > 0) {
                // Grey out the lock until the device's delay has passed
                deviceInfo.isUnlockEnabled = false
                door_look_iv.setBackgroundResource(R.drawable.circle_border_gray)
                relockHandler.postDelayed({
                    deviceInfo.isUnlockEnabled = true
                    // door_look_iv is accessed with ?. because the view may have been destroyed by
                    // the time the delay ends.
                    door_look_iv?.setBackgroundResource(R.drawable.circle_border)
                }, deviceInfo.relockDelay * 1000L)
            }
        }
    }

    override fun onUnlockFailed() {
        // Unlock failures open the same lock error screen as an offline device.
        NotConnectActivity.start(activity, NotConnectActivity.getLockErrorMode())
    }

}
