/*
 * Lists the cameras related to one device and lets the user hide or show each channel or open its
 * settings. On create it reads the device id from the intent, looks the device up, and loads
 * related cameras off the main thread through RelatedCamerasCall. A successful non-empty result is
 * kept in the shared companion channelList, which MultiEditChannelActivity reads and
 * SaveSuccessCallback updates after a rename. Hide and show changes go to the server first and are
 * mirrored locally and on the event bus only on success.
 */
package com.hikvision.hikconnect.camera

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity
import com.hikvision.hikconnect.devicemgt.CameraSettingActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.multi_channel_activity.*

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1
import unnamed.ChannelListAdapter
import unnamed.DeviceManager
import rx.Observable as RxObservable

class MultiChannelActivity : BaseActivity<BasePresenter>(), View.OnClickListener,
    ChannelListAdapter.ChannelActionListener {

    private var deviceInfo: DeviceInfoEx? = null
    private var adapter: ChannelListAdapter? = null
    private var deviceId: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_activity)
        // A missing extra becomes an empty id rather than null, so later calls always receive a
        // String.
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: ""
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        // The false flag marks list mode; the edit screen builds the same adapter with true.
        adapter = ChannelListAdapter(this, deviceInfo, false)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.connect_bind_camera)
        channel_list_rv.layoutManager = LinearLayoutManager(this)
        channel_list_rv.adapter = adapter
        // Only W2S devices get the two connect buttons; for every other model they are hidden and
        // have no listener.
        if (deviceInfo?.getDeviceModel() === DeviceModel.W2S) {
            connect_camera_iv.setOnClickListener(this)
            connect_camera_iv2.setOnClickListener(this)
            connect_camera_iv.visibility = View.VISIBLE
            connect_camera_iv2.visibility = View.VISIBLE
        } else {
            connect_camera_iv.visibility = View.GONE
            connect_camera_iv2.visibility = View.GONE
        }
        refresh_loading_tv.setOnClickListener(this)
        loadRelatedCameras(deviceId)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.connect_camera_iv, R.id.connect_camera_iv2 -> openWirelessConfig()
            R.id.refresh_loading_tv -> loadRelatedCameras(deviceId)
        }
    }

    /**
     * Request code 0 only redraws the list; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun openWirelessConfig() {
        val intent = Intent(this, W2sWireLessConfigActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", 2)
        startActivity(intent)
    }


    private fun loadRelatedCameras(deviceId: String) {
        showLoadingLayout()
        // defer runs the lookup only when subscribed, so it happens on the scheduler from Utils
        // rather than on the calling thread.
        RxObservable.defer(RelatedCamerasCall(deviceId))
            .subscribeOn(Utils.getScheduler())
            .subscribe(Action1<Any?> {
                val cameras = it as List<CameraInfoEx>
                loading_fail_layout.visibility = View.GONE
                loading_layout.visibility = View.GONE
                if (cameras.isEmpty()) {
                    normal_layout.visibility = View.GONE
                    none_data_layout.visibility = View.VISIBLE
                } else {
                    showEditButton()
                    // Stored in the companion so the edit screen, started later, can show the same
                    // cameras.
                    channelList = cameras
                    normal_layout.visibility = View.VISIBLE
                    none_data_layout.visibility = View.GONE
                    adapter!!.setCameras(channelList)
                    adapter!!.notifyDataSetChanged()
                    // The listener is assigned only here, after a non-empty load.
                    adapter!!.listener = this@MultiChannelActivity
                }
            }, Action1<Throwable> {
                showLoadFailed()
            })
    }

    companion object {
       /**
        * Shared across instances and kept after this screen closes; an empty load leaves the
        * previous list in place.
        */
       var channelList: List<CameraInfoEx> = ArrayList()
    }

    /**
     * The server flag is the opposite of the current state: a visible camera sends 0, a hidden one
     * sends 1, and the local flag flips only after success.
     */
    override fun onChannelHide(camera: CameraInfoEx) {
        showWaitingDialog()
        // Flips the channel's visibility on the server, then mirrors it locally
        BizFactory.create(IDeviceBiz::class.java).setCameraVisible(deviceId, camera.getChannelNo(), if (camera.isVisible()) 0 else 1)
            .subscribeOn(Utils.getScheduler())
            .subscribe(Action1<Any?> {
                dismissWaitingDialog()
                camera.setVisible(!camera.isVisible())
                adapter?.notifyDataSetChanged()
                // Checked after the flip: a channel that just became visible asks for a list
                // refresh, while a newly hidden one is posted with the camera itself.
                if (camera.isVisible()) {
                    EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
                } else {
                    EventBus.getDefault().post(RefreshChannelListViewEvent(camera))
                }
            }, Action1<Throwable> {
                dismissWaitingDialog()
                Utils.showToast(this@MultiChannelActivity, R.string.detail_modify_fail)
            })
    }

    override fun onChannelSetting(camera: CameraInfoEx) {
        val intent = Intent(this, CameraSettingActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", camera as Parcelable)
        startActivity(intent)
    }
    /**
     * This and showLoadFailed each set all four state layouts, so exactly one of them is visible
     * afterwards.
     */
    private fun showLoadingLayout() {
        loading_layout.visibility = View.VISIBLE
        loading_fail_layout.visibility = View.GONE
        normal_layout.visibility = View.GONE
        none_data_layout.visibility = View.GONE
    }

    /**
     * Adds the edit pen to the title bar; its click handler receives this activity.
     */
    private fun showEditButton() {
        title_bar.addRightButton(R.drawable.edit_pen_selector, EditChannelClickListener(this))
    }

    private fun showLoadFailed() {
        loading_layout.visibility = View.GONE
        loading_fail_layout.visibility = View.VISIBLE
        normal_layout.visibility = View.GONE
        none_data_layout.visibility = View.GONE
    }
}
