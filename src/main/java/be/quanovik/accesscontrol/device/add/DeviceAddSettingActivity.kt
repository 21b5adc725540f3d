/*
 * Collects the settings of a device being added, then moves on to DeviceLanguageTimeActivity.
 * loadData zips the bell, call and lock parameters with the device info into one DataObject, which
 * showSettings writes into the form, while a LivePlayerFragment shows the camera's live view.
 * saveSettings checks the name and ring duration, stores the chosen ringtone in CommonVariables,
 * and zips the rename, bell-option and call-switch requests. Results return through the View2
 * callbacks onSaveSuccess, showSettings and the error methods. Picking a spinner entry plays a
 * ringtone preview, which stops after DELAY or in onStop.
 */
package be.quanovik.accesscontrol.device.add

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.constant.VolumeEnum
import be.quanovik.accesscontrol.live.LivePlayerFragment
import be.quanovik.accesscontrol.setting.locks.bind.SettingsDoorLocksBindingActivity

import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.data.variable.CommonVariables
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.LocksParams

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.DeviceAddSettingContract
import unnamed.DeviceInfoManager
import unnamed.DeviceManager
import unnamed.DevicePlayer
import unnamed.NikoDeviceRepository
import rx.Observable
import unnamed.R
import unnamed.ValidationHelper

class DeviceAddSettingActivity : BaseNikoActivity<BaseContract.Presenter>(), DeviceAddSettingContract.View2 {
    companion object {
        /**
         * The preview length in milliseconds: 5000 means the ringtone is cut after five seconds.
         */
        const val DELAY = 5000L
        /**
         * Tags results from SettingsDoorLocksBindingActivity so that onActivityResult can pick
         * them out.
         */
        const val REQUEST_CODE_BINDING = 0X2f6a
    }

    override fun getLayoutId() = R.layout.device_add_settings_activity
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set in initViews from the KEY_DEVICE_ID extra. Any read before that throws, because the
     * property is lateinit.
     */
    private lateinit var mDeviceInfo: DeviceInfoEx
    private var playerHolder: DevicePlayer? = null
    private var livePlayerFragment: LivePlayerFragment? = null

    // the first selection event comes from the initial setSelection and must not play a preview
    private var ignoreSpinnerEvent = true

    private val settingPresenter = DeviceAddSettingPresenter(this)
    /**
     * A single shared instance, so that removeCallbacks can cancel a pending stop by matching this
     * exact Runnable.
     */
    private val stopRingtoneTask = Runnable { stopRingtone() }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * stop task runs on that thread.
     */
    private val handler = Handler()

    override fun initViews(savedInstanceState: Bundle?) {
        val deviceId = intent.getStringExtra("KEY_DEVICE_ID")
        mDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This default stays unless showSettings receives a non-empty deviceName.
        findViewById<EditText>(R.id.bell_name_et).setText("External unit")
        findViewById<TextView>(R.id.locks_added_tv).text = getString(R.string.device_door_locks_num, 0)

        val spinnerAdapter = ArrayAdapter<String>(
            this, R.layout.spinner_textview,
            resources.getStringArray(R.array.ringtone_array)
        )
        findViewById<Spinner>(R.id.ringtone_spinner).adapter = spinnerAdapter

        // Restores the last saved ringtone, and a missing or empty value falls back to DUNES. The
        // spinner index is the enum ordinal, so ringtone_array must follow VolumeEnum order. A
        // stored name that is not a VolumeEnum constant makes valueOf throw.
        val volume = CommonVariables.volumeIncoming.get()?.takeIf(String::isNotEmpty)?.let { VolumeEnum.valueOf(it) }?: VolumeEnum.DUNES
        findViewById<Spinner>(R.id.ringtone_spinner).setSelection(volume.ordinal)

        // The guard stops a repeated initData call from creating and adding a second fragment.
        if(livePlayerFragment == null) {
            livePlayerFragment = with(mDeviceInfo) {
                // The live view uses the first camera's channel, so getCameraList() must not be
                // empty.
                val pair = SimpleDeviceCameraPair(deviceSerial, getCameraList()[0].channelNo)
                LivePlayerFragment.newInstance(pair, false)
            }
            if (playerHolder == null) {
                playerHolder = livePlayerFragment?.player
            }

            // commitAllowingStateLoss lets the replace run even after state is saved; if the
            // activity is later restored, this transaction can be lost.
            supportFragmentManager.beginTransaction().replace(R.id.live_play_layout, livePlayerFragment !!).commitAllowingStateLoss()
        }

    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.next_tv).setOnClickListener { saveSettings() }
        findViewById<TextView>(R.id.add_locks_tv).setOnClickListener {
            Intent(this, SettingsDoorLocksBindingActivity::class.java).apply {
                putExtra("KEY_DEVICE_ID", mDeviceInfo.deviceID)
                startActivityForResult(this, REQUEST_CODE_BINDING)
            }
        }
        findViewById<Spinner>(R.id.ringtone_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                if(ignoreSpinnerEvent) {
                    ignoreSpinnerEvent = false
                    return
                }
                // Every later pick only plays a preview. The choice is written to CommonVariables
                // only in saveSettings.
                previewRingtone(pos)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun loadData() {
        with(mDeviceInfo.deviceID) {
            val bell = NikoDeviceRepository.getBellParams(this).rxRemote()
            val call = NikoDeviceRepository.getCallParams(this).rxRemote()
            val lock = NikoDeviceRepository.getLocksList(this).rxRemote()
            val info = DeviceInfoManager.getDeviceInfo(this)

            // zip emits once, after all four sources have produced a value, and combines them with
            // DataObjectFactory. An error in any source ends the whole load.
            val observable = Observable.zip(
                bell, call, lock, info,
                DeviceAddSettingPresenter.DataObjectFactory
            )
            settingPresenter.view.showLoading()
            settingPresenter.subscribe(
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                DeviceAddSettingPresenter.DataSubscriber(settingPresenter)
            )
        }
    }

    /**************************************** Loading ******************************************/
    override fun showDetailError(errorCode: Int) {
        showToastWithCount(R.string.detail_modify_fail, errorCode)
    }

    override fun showSettings(dataObject: DeviceAddSettingPresenter.DataObject) {

        // show locks count
        dataObject.locksParams!!.count { it.enable }.let {
            // Counts only the locks whose enable flag is set. For example, four locks with two
            // enabled shows 2. locksParams, bellParams and callParams must all be non-null, or the
            // !! checks throw.
            findViewById<TextView>(R.id.locks_added_tv).text =
                getString(R.string.device_door_locks_num, it)
        }

        // show bell settings
        findViewById<AppCompatCheckBox>(R.id.link_wired_chime_checkbox).isChecked = dataObject.bellParams?.isEnable !!
        findViewById<EditText>(R.id.duration_et).setText("${dataObject.bellParams?.ringDuration}")

        // show call settings
        findViewById<AppCompatCheckBox>(R.id.decline_to_all_checkbox).isChecked = dataObject.callParams?.isEnable !!

        // show name
        dataObject.deviceInfo?.deviceName?.takeIf { it.isNotEmpty() }?.let { findViewById<EditText>(R.id.bell_name_et).setText(it) }
    }

    /**
     * Forwards the same device ID and leaves this activity on the stack.
     */
    override fun onSaveSuccess() {
        Intent(this, DeviceLanguageTimeActivity::class.java).apply {
            putExtra("KEY_DEVICE_ID", mDeviceInfo.deviceID)
            startActivity(this)
        }
    }

    /**************************************** Save ******************************************/
    override fun showOperationalError(errorCode: Int) {
        showToastWithCount(R.string.detail_modify_fail, errorCode)
        // After a failed save the name field goes back to the default text, so the typed name is
        // lost.
        findViewById<EditText>(R.id.bell_name_et).setText("External unit")
    }

    private fun saveSettings() {
        //bell name
        val deviceName = findViewById<EditText>(R.id.bell_name_et)
        // Only an empty name is rejected; a name of only spaces passes.
        if (TextUtils.isEmpty(deviceName.text.toString())) {
            showToast(R.string.kErrorDeviceNameNull)
            return
        }
        //ring duration
        val durationET = findViewById<EditText>(R.id.duration_et)
        val ringDurationStr = durationET.text.toString()
        if (! ValidationHelper.isValidCount(ringDurationStr)) {
            showToast(R.string.error_duration)
            return
        }
        val ringDuration = Integer.parseInt(ringDurationStr)

        //默认铃声
        val ringtoneEnum = VolumeEnum.values()[findViewById<Spinner>(R.id.ringtone_spinner).selectedItemPosition]
        // The ringtone is stored locally before any request is sent, so it stays saved even if the
        // save fails. initData reads it back as the spinner's starting position.
        CommonVariables.volumeIncoming.set(ringtoneEnum.name)

        val serial = mDeviceInfo.deviceID
        val name = findViewById<EditText>(R.id.bell_name_et).text.toString()
        val enableBell = findViewById<AppCompatCheckBox>(R.id.link_wired_chime_checkbox).isChecked
        val enableCall = findViewById<AppCompatCheckBox>(R.id.decline_to_all_checkbox).isChecked

        val renameResp = DeviceInfoManager.setDeviceName(serial, name).map(DeviceAddSettingPresenter.StatusSuccessSaver(serial, name))
        val optionResp = NikoDeviceRepository.updateDeviceOption(serial, enableBell, ringDuration).rxRemote().map(DeviceAddSettingPresenter.StatusSuccessFilter)
        val callResp = NikoDeviceRepository.updateDeviceSwitch(serial, enableCall).rxRemote().map(DeviceAddSettingPresenter.StatusSuccessMapper)

        settingPresenter.view.showLoading()
        // The three requests are independent. One can succeed while another fails, for example the
        // name changes but the bell options do not, and zip then reports only the error.
        val observable = Observable.zip(renameResp, optionResp, callResp, DeviceAddSettingPresenter.AllTrueCombiner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        settingPresenter.subscribe(observable, DeviceAddSettingPresenter.BooleanSubscriber(settingPresenter))
    }

    /**
     * Back does nothing here because super is not called.
     */
    override fun onBackPressed() {
    }

    /**************************************** Ringtone ******************************************/
    private fun previewRingtone(position: Int) {
        // Stops and releases any earlier preview, so at most one MediaPlayer exists at a time.
        stopRingtone()
        val volume = VolumeEnum.values()[position]
        // MediaPlayer.create returns null when it cannot prepare the resource, and the !! on the
        // next line would then throw.
        mediaPlayer = MediaPlayer.create(this, volume.raw)
        mediaPlayer!!.isLooping = false
        mediaPlayer!!.start()

        // Cancelling the earlier stop gives each preview its full DELAY. A pick at 0 s and another
        // at 3 s stops at 8 s, not at 5 s.
        handler.removeCallbacks(stopRingtoneTask)
        handler.postDelayed(stopRingtoneTask, DELAY)
    }

    private fun stopRingtone() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            // release frees the player's native resources. Clearing the field then makes later
            // stop or preview calls see no player.
            release()
            mediaPlayer = null
        }
    }

    override fun onStop() {
        // Leaving the screen drops the pending stop task and ends any preview that is playing.
        handler.removeCallbacks(stopRingtoneTask)
        stopRingtone()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_BINDING && resultCode == Activity.RESULT_OK) {
            // The binding screen returns its lock list under KEY_LOCKS_PARAMS, and the label
            // counts only enabled locks, as showSettings does. RESULT_OK with null data makes this
            // cast throw.
            val paramsList = data?.getSerializableExtra("KEY_LOCKS_PARAMS") as ArrayList<LocksParams>
            paramsList.count { it.enable }.let {
                findViewById<TextView>(R.id.locks_added_tv).text =
                    getString(R.string.device_door_locks_num, it)
            }
        }
    }
}
