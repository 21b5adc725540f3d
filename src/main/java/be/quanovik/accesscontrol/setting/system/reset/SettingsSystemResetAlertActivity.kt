/*
 * Confirmation screen for the reset. Tapping the button requests the remote status for the first
 * device in the list, shows loading, runs the request on io and delivers it on the main thread.
 * The result goes to SettingsResetPresenter.ResetSubscriber, which calls back into this activity:
 * showEmpty shows a success toast and closes the screen, and onIndexChanged shows a failure toast
 * with the code.
 */
package be.quanovik.accesscontrol.setting.system.reset

import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.NikoDeviceRepository
import rx.Observable
import unnamed.RefreshContract

class SettingsSystemResetAlertActivity: BaseNikoActivity<BaseContract.Presenter>(), RefreshContract.View2 {
    override fun showEmpty() {
        showToast(R.string.detail_modify_success)
        finish()
    }

    override fun onIndexChanged(subIndex: Int) {
        showToastWithCount(R.string.operational_fail, subIndex)
    }

    private val resetPresenter: SettingsResetPresenter
    private var device: DeviceInfoEx
    init {
        // Taken from the full device list, not only the online devices, at construction, so the
        // list must already hold at least one device when this screen is built.
        device = DeviceManager.getInstance().deviceList[0]
        resetPresenter = SettingsResetPresenter(this)
    }
    companion object {
        /**
         * Return the private fields so the click lambda reaches them through the companion.
         */
        fun getPresenter(activity: SettingsSystemResetAlertActivity): SettingsResetPresenter {
            return activity.resetPresenter
        }

        fun getDevice(activity: SettingsSystemResetAlertActivity): DeviceInfoEx {
            return activity.device
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.settings_reset_alert_activity
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.reset_tv).setOnClickListener {
            val resetPresenter = getPresenter(this)
            val device = getDevice(this)
            val observable: Observable<ResponseStatus> = NikoDeviceRepository.getDeviceStatus(device.deviceID).rxRemote()
            // The presenter's view is this activity, so loading appears here; ResetSubscriber
            // hides it on both success and error.
            resetPresenter.view.showLoading()
            val ioObservable = observable.subscribeOn(Schedulers.io())
            val mainObservable = ioObservable.observeOn(AndroidSchedulers.mainThread())
            // The subscription goes through the presenter's subscribe instead of subscribing to
            // the observable directly.
            resetPresenter.subscribe(mainObservable, SettingsResetPresenter.ResetSubscriber(resetPresenter))
        }
    }
}
