/*
 * Shows a volume screen for up to two online devices, each with a seekbar, plus a ringtone
 * spinner. Loading asks the presenter's intercom service for each device's voice settings; when
 * there are two devices it zips both requests into one list, which comes back through showVoices
 * or onVoicesLoadFailed. Saving sends each seekbar value the same way and stores the chosen
 * ringtone name in CommonVariables. Picking a ringtone plays a preview through the shared
 * mediaPlayer, and a delayed handler callback stops it.
 */
package be.quanovik.accesscontrol.setting.volume

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.constant.VolumeEnum

import com.videogo.data.variable.CommonVariables
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp

import unnamed.BaseContract
import unnamed.DeviceManager
import rx.Observable
import unnamed.R
import unnamed.VoiceContract

class SettingsVolumeActivity : BaseNikoActivity<BaseContract.Presenter>(), VoiceContract.View2 {
    /**
     * Read once when the activity is built. Only indices 0 and 1 are used, so any further online
     * devices get no controls.
     */
    private val deviceList: List<DeviceInfoEx> = DeviceManager.getInstance().onlineDevices
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The first onItemSelected callback is consumed without playing, so only later picks start a
     * preview.
     */
    private var ignoreNextSelection = true // 忽略初始化时的自动回调
    /**
     * Kept as one instance so that removeCallbacks can cancel a stop that is already pending.
     */
    private val stopPlaybackRunnable = Runnable { stopPlayback() }
    private val handler = Handler()
    /**
     * The presenter reports back to this activity through the View2 callbacks, while the activity
     * builds the request chains itself from the presenter's intercomBiz.
     */
    private val volumePresenter = VolumePresenter(this)

    override fun getLayoutId(): Int = R.layout.settings_volume_activity

    override fun initData(savedInstanceState: Bundle?) {
        // 设置设备名称
        if (deviceList.isNotEmpty()) {
            findViewById<TextView>(R.id.device_name_1).text =
                getString(R.string.settings_volume_device_name, deviceList[0].deviceName)
        }
        // The second row is visible only when a second device exists.
        if (deviceList.size > 1) {
            findViewById<TextView>(R.id.device_name_2).text =
                getString(R.string.settings_volume_device_name, deviceList[1].deviceName)
            findViewById<LinearLayout>(R.id.device_volume_layout_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.device_volume_layout_2).visibility = View.GONE
        }

        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_textview, // 自定义的 spinner_textview.xml
            resources.getStringArray(R.array.ringtone_array)
        )
        findViewById<Spinner>(R.id.ringtone_spinner).adapter = adapter
        // Holds a VolumeEnum constant name; valueOf throws if the stored text matches no constant.
        // The spinner position is taken as the enum ordinal, so ringtone_array must list its items
        // in VolumeEnum declaration order (ordinal 2 selects the third item).
        val volume = CommonVariables.volumeIncoming.get()
        val volumeEnum = if (!TextUtils.isEmpty(volume)) {
            VolumeEnum.valueOf(volume!!)
        } else {
            VolumeEnum.DUNES
        }
        findViewById<Spinner>(R.id.ringtone_spinner).setSelection(volumeEnum.ordinal)
    }

    override fun setupListeners() {
        // 设置保存点击事件
        findViewById<TextView>(R.id.save_tv).setOnClickListener {
            saveVolumeSettings()
        }

        findViewById<Spinner>(R.id.ringtone_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    pos: Int,
                    id: Long
                ) {
                    if (ignoreNextSelection) {
                        ignoreNextSelection = false
                        return
                    }
                    playPreviewRingtone(pos)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
    }

    override fun loadData() {
        // With no device, no request is made and the seekbars keep their layout values.
        if (deviceList.isEmpty()) return
        volumePresenter.view.showLoading()
        // Wrapping the single response in a list lets the one-device and two-device paths both
        // deliver a List to showVoices.
        var observable = volumePresenter.intercomBiz.getBeelVoice(deviceList[0].deviceSerial)
            .map(VolumePresenter.BeelVoiceToListFunc)

        val secondDeviceObs =
            if (deviceList.size > 1) {
                volumePresenter.intercomBiz.getBeelVoice(deviceList[1].deviceSerial)
            } else null

        if (secondDeviceObs != null) {
            // zip waits for both responses and appends the second to the first list, giving
            // [device 0, device 1]. An error from either request fails the whole load.
            observable = Observable.zip(
                observable, secondDeviceObs, VolumePresenter.BeelVoiceListMerger
            )
        }
        volumePresenter.subscribeIoObserveMain(observable, VolumePresenter.BeelVoiceLoadSubscriber(volumePresenter))
    }

    private fun stopPlayback() {
        // The field is cleared after release, so calling this again does nothing.
        mediaPlayer?.let { player ->
            if (player.isPlaying) player.stop()
            player.release()
            mediaPlayer = null
        }
    }

    override fun onDestroy() {
        // The pending stop is removed first so it cannot run after the activity is torn down.
        handler.removeCallbacks(stopPlaybackRunnable)
        stopPlayback()
        super.onDestroy()
    }

    override fun showVoices(resp: List<GetBeelVoiceResp>) {
        // The list order matches deviceList order; auOut becomes the seekbar progress directly.
        findViewById<SeekBar>(R.id.device_volume_seekbar_1).progress = resp[0].auOut
        if (resp.size > 1) {
            findViewById<SeekBar>(R.id.device_volume_seekbar_2).progress = resp[1].auOut
        }
    }

    override fun onVoicesLoadFailed() {
        showToast(R.string.operational_fail)
    }

    override fun onVolumeSaved() {
        showToast(R.string.save_success)
        finish()
    }

    override fun showEmpty() {
        showToast(R.string.operational_fail)
    }

    private fun saveVolumeSettings() {
        var volume1 = findViewById<SeekBar>(R.id.device_volume_seekbar_1).progress
        val volume2 = findViewById<SeekBar>(R.id.device_volume_seekbar_2).progress
        volumePresenter.view.showLoading()
        
        // 保存第一个设备音量
        var observable = volumePresenter.intercomBiz.setBeelVoice(deviceList[0].deviceSerial, 1, volume1)
        
        // 保存第二个设备音量（如果存在）
        val secondDeviceSetObs = if (volume2 >= 0 && deviceList.size > 1) {
            volumePresenter.intercomBiz.setBeelVoice(deviceList[1].deviceSerial, 1, volume2)
        } else null
        
        // 如果存在第二个设备的保存请求，则与第一个请求合并
        if (secondDeviceSetObs != null) {
            // The zip result is discarded. The subscriber only needs one onNext, which comes once
            // both saves succeed.
            observable = Observable.zip(
                observable, secondDeviceSetObs, VolumePresenter.SaveVolumeZipFunc
            )
        }
        volumePresenter.subscribeIoObserveMain(observable, VolumePresenter.SaveVolumeSubscriber(volumePresenter))

        // 保存选中的铃声
        val volumeEnums = VolumeEnum.values()
        val selectedEnum = volumeEnums[findViewById<Spinner>(R.id.ringtone_spinner).selectedItemPosition]
        CommonVariables.volumeIncoming.put(selectedEnum.name)
    }

    private fun playPreviewRingtone(index: Int) {
        // Any running preview is released first, so only one player exists at a time.
        stopPlayback()
        val volumeEnum = VolumeEnum.values()[index]
        mediaPlayer = MediaPlayer.create(this, volumeEnum.raw).apply {
            isLooping = false
            start()
        }

        // 只播放5秒后自动停止
        handler.removeCallbacks(stopPlaybackRunnable)
        handler.postDelayed(stopPlaybackRunnable, 5000)
    }
}
