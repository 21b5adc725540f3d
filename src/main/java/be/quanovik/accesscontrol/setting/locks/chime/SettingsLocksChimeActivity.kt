/*
 * Android screen that edits chime settings (enabled flag and ring duration) for the first one or
 * two online devices. The constructor reads the online devices and creates the presenter with this
 * activity as its view. initData names the devices and shows or hides the second row, and loadData
 * fetches BellParams per device on the IO thread and fills the fields through ChimeListSubscriber.
 * The save button runs saveSettings, which validates the typed durations, sends one update per
 * device and merges the results into one Boolean for SaveResultSubscriber. At least one online
 * device is expected, since devices[0] is read without a size check.
 */
package be.quanovik.accesscontrol.setting.locks.chime

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.BellParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.BellContract
import unnamed.DeviceManager
import unnamed.NikoDeviceRepository
import rx.Observable
import unnamed.ValidationHelper

class SettingsLocksChimeActivity constructor() :
    BaseNikoActivity<BaseContract.Presenter>(), BellContract.View2 {
    /**
     * Set once at construction; only indices 0 and 1 are used, and size > 1 decides whether the
     * second row, fetch and update exist.
     */
    private var devices: List<DeviceInfoEx>
    /**
     * Its subscriptions are dropped in onDestroy.
     */
    private val chimePresenter: SettingsLocksChimePresenter

    companion object {
        /**
         * Example: two devices with "5" and "10" typed give a two-element list, two update
         * requests, and a zip that is true only if both succeed, which leads to showEmpty (toast,
         * then finish).
         */
        fun saveSettings(activity: SettingsLocksChimeActivity) {
            val list = ArrayList<BellParams>()
            // 1st device
            val bellParams = BellParams()
            val checkBox: AppCompatCheckBox =
                activity.findViewById(R.id.device_check_1) as AppCompatCheckBox
            bellParams.isEnable = (checkBox.isChecked)
            val editText =
                activity.findViewById(R.id.device_duration_et_1) as EditText
            val dur1 = editText.text.toString()
            // An invalid duration stops the save with a toast before any request is built, so
            // neither device is updated.
            if (!ValidationHelper.isValidCount(dur1)) {
                activity.showToast(R.string.error_duration)
                return
            }
            bellParams.ringDuration = dur1.toInt()
            list.add(bellParams)
            // With one device the list keeps a single element, and list[1] below is never read.
            if (activity.devices.size > 1) {
                // 2nd device
                val params2 = BellParams()
                val checkBox2: AppCompatCheckBox =
                    activity.findViewById(R.id.device_check_2) as AppCompatCheckBox
                params2.isEnable = (checkBox2.isChecked)
                val durEt2 =
                    activity.findViewById(R.id.device_duration_et_2) as EditText
                val dur2 = durEt2.text.toString()
                if (!ValidationHelper.isValidCount(dur2)) {
                    activity.showToast(R.string.error_duration)
                    return
                }
                bellParams.ringDuration = dur1.toInt()
                val dur2Et2 =
                    activity.findViewById(R.id.device_duration_et_2) as EditText
                params2.ringDuration = Integer.valueOf(dur2Et2.text.toString())
                list.add(params2)
            }

            // 1st device
            val one: Observable<ResponseStatus> =
                NikoDeviceRepository.updateDeviceOption(
                    activity.devices[0].deviceID, list[0].isEnable,
                    list[0].ringDuration
                ).rxRemote()
            // 2nd device
            var two: Observable<ResponseStatus>? = null
            // This uses the same size check as the list building above, so list[1] exists whenever
            // it is read.
            if (activity.devices.size > 1) {
                two = (NikoDeviceRepository.updateDeviceOption(
                    activity.devices[1].deviceID, list[1].isEnable,
                    list[1].ringDuration
                ).rxRemote())
            }
            // Both branches produce a single Boolean, so one subscriber handles the one-device and
            // two-device cases alike.
            val updated: Observable<Boolean>
            if (two != null) {
                updated = Observable.zip(
                    one,
                    two,
                    SettingsLocksChimePresenter.BothSuccessZipper
                )
            } else {
                updated = one.map<Boolean>(
                    SettingsLocksChimePresenter.IsSuccessMapper
                )
            }
            // Requests run on the IO scheduler and results come back on the main thread, because
            // the subscriber touches views.
            val updateDeviceOption: Observable<Boolean> =
                updated.subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                )
            val chimePresenter = activity.chimePresenter
            // Each subscriber path calls hideLoading, on success and on error alike.
            chimePresenter.view.showLoading()
            chimePresenter.subscribe(
                updateDeviceOption,
                SettingsLocksChimePresenter.SaveResultSubscriber(
                    chimePresenter
                ))
        }
    }

    /**
     * This runs during construction, before initData and loadData, so devices is already filled
     * when they index it.
     */
    init {
        // Devices
        val instance: DeviceManager = DeviceManager.getInstance()
        this.devices = instance.onlineDevices

        val chimePresenter = SettingsLocksChimePresenter(this)
        this.chimePresenter = chimePresenter
    }

    /**
     * Unsubscribing first keeps callbacks from pending requests from reaching this activity once
     * it is destroyed.
     */
    override fun onDestroy() {
        chimePresenter.unsubscribeAll()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.settings_locks_chime_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        val device1Tv: TextView =
            findViewById(R.id.device_name_1) as TextView
        device1Tv.text = (devices[0]).name
        if (devices.size > 1) {
            val device2Tv: TextView =
                findViewById(R.id.device_name_2) as TextView
            device2Tv.text = devices[1].name
            val layout2: LinearLayout =
                findViewById(R.id.device_layout_2) as LinearLayout
            // 0 is View.VISIBLE.
            layout2.visibility = 0
        } else {
            val layout2: LinearLayout =
                findViewById(R.id.device_layout_2) as LinearLayout
            // 8 is View.GONE, so the second row takes no space.
            layout2.visibility = 8
        }
    }

    override fun setupListeners() {
        (findViewById(R.id.save_tv) as TextView).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    saveSettings(this@SettingsLocksChimeActivity)
                }
            }
        )
    }

    /**
     * Builds the same one-or-two-device shape as saveSettings, but for reading BellParams.
     */
    override fun loadData() {
        // Build get bell params flow
        // 1st device
        val one: Observable<BellParams> =
            NikoDeviceRepository.getBellParams(
                devices.get(
                    0
                ).deviceID
            ).rxRemote()
        // 2nd device
        var two: Observable<BellParams>? = null
        if (devices.size > 1) {
            two =
                (NikoDeviceRepository.getBellParams(devices.get(1).deviceID).rxRemote())
        }
        var bell1: Observable<List<BellParams>>
        if (two != null) {
            // zip emits only when both fetches have returned; an error from either one fails the
            // whole stream into onError.
            bell1 = Observable.zip(
                one,
                two,
                SettingsLocksChimePresenter.BellParamsPairZipper
            )
        } else {
            bell1 = one.map<List<BellParams>>(
                SettingsLocksChimePresenter.BellParamToListMapper
            )
        }
        val devicesList: Observable<List<BellParams>> =
            (bell1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val chimePresenter = this.chimePresenter
        chimePresenter.view.showLoading()
        chimePresenter.subscribe(
            devicesList,
            SettingsLocksChimePresenter.ChimeListSubscriber(
                chimePresenter
            )
        )
    }

    /**
     * On this screen showEmpty means the save succeeded: confirm, then close.
     */
    override fun showEmpty() {
        showToast(R.string.save_success)
        finish()
    }

    /**
     * Save failures arrive here; load failures arrive at showProgress. Both show the same message
     * with the code.
     */
    override fun onIndexChanged(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)
    }

    override fun showBells(bellParams: List<BellParams>) {
        val checkBox: AppCompatCheckBox =
            findViewById(R.id.device_check_1) as AppCompatCheckBox
        checkBox.isChecked = (bellParams[0].isEnable)
        val durationEt1: EditText =
            findViewById(R.id.device_duration_et_1) as EditText
        durationEt1.setText(bellParams[0].ringDuration.toString())
        // Both sizes are checked, so a one-element result is never indexed at 1.
        if (devices.size > 1 && bellParams.size > 1) {
            val checkBox2: AppCompatCheckBox =
                findViewById(R.id.device_check_2) as AppCompatCheckBox
            checkBox2.isChecked = (bellParams[1].isEnable)
            val durationEt2: EditText =
                findViewById(R.id.device_duration_et_2) as EditText
            durationEt2.setText(bellParams[1].ringDuration.toString())
        }
    }

    override fun showProgress(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)
    }
}
