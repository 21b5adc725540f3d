/*
 * Shows and edits four door-lock settings for one device, each row being an enable checkbox plus
 * an open-duration field. The activity finds the device from the "KEY_DEVICE_ID" extra and fills
 * the rows from a "KEY_LOCKS_PARAMS" extra when one is present. loadData fetches the list on an io
 * thread and hands it, on the main thread, to BindListSubscriber. Saving checks all four
 * durations, builds a new list with lock ids 1 to 4, and sends it through BindResultSubscriber.
 * showEmpty, which shows the save-success toast, copies the rows into lockParams and returns that
 * list as the activity result.
 */
package be.quanovik.accesscontrol.setting.locks.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.widget.BottomLineTextView
import java.io.Serializable
import java.util.Arrays
import rx.schedulers.Schedulers
import unnamed.DeviceManager
import unnamed.BaseContract
import unnamed.LocksContract
import unnamed.NikoDeviceRepository
import unnamed.R
import rx.Observable as RxObservable
import rx.android.schedulers.AndroidSchedulers as RxSchedulers
import unnamed.ValidationHelper

class SettingsDoorLocksBindingActivity : BaseNikoActivity<BaseContract.Presenter>(), LocksContract.View2 {

    /**
     * Set from the intent extra, from showLocks, or by validateAndSave when still unset.
     * populateLockViews and showEmpty index entries 0 to 3, so a list shorter than four throws
     * IndexOutOfBoundsException.
     */
    private lateinit var lockParams: ArrayList<LocksParams>
    private lateinit var deviceInfo: DeviceInfoEx

    /**
     * Built with this activity as its view. Both loadData and validateAndSave subscribe through
     * it.
     */
    private val bindPresenter = SettingsLocksBindPresenter(this)

    override fun getLayoutId(): Int = R.layout.settings_locks_binding_activity

    /**
     * Checkboxes 1 and 3 get an "A." prefix and 2 and 4 get "B.". Rows 2 and 4 share the same
     * relay label.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<AppCompatCheckBox>(R.id.lock_check_1).text =
            String.format("A.%s", getString(R.string.settings_lock_12vdc))
        findViewById<AppCompatCheckBox>(R.id.lock_check_2).text =
            String.format("B.%s", getString(R.string.settings_lock_relay))
        findViewById<AppCompatCheckBox>(R.id.lock_check_3).text =
            String.format("A.%s", getString(R.string.settings_lock_12vac_1A))
        findViewById<AppCompatCheckBox>(R.id.lock_check_4).text =
            String.format("B.%s", getString(R.string.settings_lock_relay))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val deviceId = intent.getStringExtra("KEY_DEVICE_ID")
        // deviceInfo is lateinit, and loadData and validateAndSave read its deviceSerial.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        if (intent.hasExtra("KEY_LOCKS_PARAMS")) {
            // This is an unchecked cast, so a Serializable extra that is not an ArrayList throws
            // ClassCastException here.
            lockParams = intent.getSerializableExtra("KEY_LOCKS_PARAMS") as ArrayList<LocksParams>
            populateLockViews()
        }
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.save_tv).setOnClickListener {
            // Passes this activity to the companion function, which reads every row straight from
            // the views.
            validateAndSave(this)
        }
        findViewById<BottomLineTextView>(R.id.video_unit_info).setOnClickListener {
            startActivity(Intent(this, LocksBindInfoActivity::class.java).apply {
                // KEY_TYPE is 1 here and 2 for the control-module button, so the same info screen
                // serves both.
                putExtra("KEY_TYPE", 1)
            })
        }
        findViewById<BottomLineTextView>(R.id.control_module_info).setOnClickListener {
            startActivity(Intent(this, LocksBindInfoActivity::class.java).apply {
                putExtra("KEY_TYPE", 2)
            })
        }
    }

    override fun loadData() {
        val getLocksList = NikoDeviceRepository.getLocksList(deviceInfo.deviceSerial)
        // apply runs its block at once while the chain is built. showLoading is therefore called
        // before the request is subscribed, and it is not tied to any emission.
        bindPresenter.subscribe(getLocksList.rxRemote().apply {
            bindPresenter.view.showLoading()
        }.subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread()),
            SettingsLocksBindPresenter.BindListSubscriber(bindPresenter, deviceInfo))
    }

    private fun populateLockViews() {
        // Entry i fills checkbox i+1 and field i+1, so list order, not lockId, decides which row
        // shows a setting.
        findViewById<AppCompatCheckBox>(R.id.lock_check_1)
            .isChecked = lockParams[0].enable
        findViewById<EditText>(R.id.lock_et_1)
            .setText(lockParams[0].openDuration.toInt().toString())
        findViewById<AppCompatCheckBox>(R.id.lock_check_2)
            .isChecked = lockParams[1].enable
        findViewById<EditText>(R.id.lock_et_2)
            .setText(lockParams[1].openDuration.toInt().toString())
        findViewById<AppCompatCheckBox>(R.id.lock_check_3)
            .isChecked = lockParams[2].enable
        findViewById<EditText>(R.id.lock_et_3)
            .setText(lockParams[2].openDuration.toInt().toString())
        findViewById<AppCompatCheckBox>(R.id.lock_check_4)
            .isChecked = lockParams[3].enable
        findViewById<EditText>(R.id.lock_et_4)
            .setText(lockParams[3].openDuration.toInt().toString())
    }

    override fun showProgress(responseCode: Int) {
        // Shows the operational-failure toast with the response code. onIndexChanged does the
        // same.
        showToastWithCount(R.string.operational_fail, responseCode)
    }

    override fun showLocks(list: List<LocksParams>) {
        // The presenter must pass an ArrayList, or this cast throws ClassCastException.
        lockParams = list as ArrayList<LocksParams>
        populateLockViews()
    }

    override fun showEmpty() {
        showToast(R.string.save_success)
        // Updates the existing lockParams entries in place from the views, so their lockId values
        // stay as they were. validateAndSave sets lockParams first if it was still uninitialized.
        lockParams[0].enable = findViewById<AppCompatCheckBox>(R.id.lock_check_1).isChecked
        lockParams[0].openDuration =
            findViewById<EditText>(R.id.lock_et_1).text.toString().toInt()
        lockParams[1].enable = findViewById<AppCompatCheckBox>(R.id.lock_check_2).isChecked
        lockParams[1].openDuration =
            findViewById<EditText>(R.id.lock_et_2).text.toString().toInt()
        lockParams[2].enable = findViewById<AppCompatCheckBox>(R.id.lock_check_3).isChecked
        lockParams[2].openDuration =
            findViewById<EditText>(R.id.lock_et_3).text.toString().toInt()
        lockParams[3].enable = findViewById<AppCompatCheckBox>(R.id.lock_check_4).isChecked
        lockParams[3].openDuration =
            findViewById<EditText>(R.id.lock_et_4).text.toString().toInt()
        val intent = Intent()
        // The cast selects the Serializable putExtra overload. The caller reads the list under the
        // same key that initViews accepts.
        intent.putExtra("KEY_LOCKS_PARAMS", lockParams as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onIndexChanged(responseCode: Int) {
        showToastWithCount(R.string.operational_fail, responseCode)
    }

    companion object {

        fun validateAndSave(activity: SettingsDoorLocksBindingActivity) {

            // Each duration field is checked with isValidCount. The toInt calls below run only
            // when all four checks pass.
            val islock1 = ValidationHelper!!.isValidCount(activity.findViewById<EditText>(R.id.lock_et_1).text.toString())
            val islock2 = ValidationHelper!!.isValidCount(activity.findViewById<EditText>(R.id.lock_et_2).text.toString())
            val islock3 = ValidationHelper!!.isValidCount(activity.findViewById<EditText>(R.id.lock_et_3).text.toString())
            val islock4 = ValidationHelper!!.isValidCount(activity.findViewById<EditText>(R.id.lock_et_4).text.toString())

            if (islock1&&
                islock2&&
                islock3&&
                islock4){
                // lockId follows row order. For example, the third object takes lock_check_3 and
                // lock_et_3 and gets lockId 3.
                val list = ArrayList(Arrays.asList(LocksParams().apply {
                    enable = activity.findViewById<AppCompatCheckBox>(R.id.lock_check_1).isChecked
                    lockId = 1
                    openDuration = activity.findViewById<EditText>(R.id.lock_et_1).text.toString().toInt()
                }, LocksParams().apply {
                    enable = activity.findViewById<AppCompatCheckBox>(R.id.lock_check_2).isChecked
                    lockId = 2
                    openDuration = activity.findViewById<EditText>(R.id.lock_et_2).text.toString().toInt()
                }, LocksParams().apply {
                    enable = activity.findViewById<AppCompatCheckBox>(R.id.lock_check_3).isChecked
                    lockId = 3
                    openDuration = activity.findViewById<EditText>(R.id.lock_et_3).text.toString().toInt()
                }, LocksParams().apply {
                    enable = activity.findViewById<AppCompatCheckBox>(R.id.lock_check_4).isChecked
                    lockId = 4
                    openDuration = activity.findViewById<EditText>(R.id.lock_et_4).text.toString().toInt()
                }))
                val result: RxObservable<ResponseStatus> = NikoDeviceRepository.setLocksList(activity.deviceInfo.deviceSerial, list).rxRemote()
                val observable = result.apply {
                    // As in loadData, showLoading runs immediately while the chain is built.
                    activity.bindPresenter.view.showLoading()
                }.subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread())
                // Sets lockParams only when nothing was loaded, so showEmpty always has four
                // entries to update. An existing list is kept and then overwritten field by field.
                if (!activity::lockParams.isInitialized) activity.lockParams = list
                // The list that was sent is also handed to the subscriber.
                observable.subscribe(SettingsLocksBindPresenter.BindResultSubscriber(activity.bindPresenter, activity.deviceInfo, list))
            }
            else{
                // A single invalid field blocks the whole save, and no request is made.
                activity.showToast(R.string.error_duration)
            }
        }
    }
}
