/*
 * A screen that shows and changes the device language through a spinner. initData fills the
 * spinner with names from LanguageConstant. loadData fetches the language of the first listed
 * device, and LanguageLoadObserver selects the matching entry through showName. On save, the
 * selected name is converted to a command value and sent to at most two online devices. Their
 * statuses are folded into one Boolean, and LanguageSaveObserver then calls showEmpty or
 * onIndexChanged. Both requests run on the io scheduler and deliver on the main thread, and
 * onDestroy asks the presenter to unsubscribe all before the base teardown.
 */
package be.quanovik.accesscontrol.setting.system.language

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.constant.LanguageConstant

import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus

import rx.schedulers.Schedulers

import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.NikoDeviceRepository
import rx.Observable as RxObservable
import unnamed.SettingsContract

class SettingsSystemLanguageActivity :
    BaseNikoActivity<BaseContract.Presenter>(), SettingsContract.View2 {

    /**
     * Read once, at construction, from the first entry of the device list. Loading uses this
     * device, while saving uses the online-device list instead.
     */
    private val deviceInfo: DeviceInfoEx =
        DeviceManager.getInstance().deviceList[0] as DeviceInfoEx
    private val languagePresenter: DeviceSettingsLanguagePresenter

    init {
        // The presenter keeps this activity as its view, so its observers call back into the View2
        // methods below.
        languagePresenter = DeviceSettingsLanguagePresenter(this)
    }

    override fun onDestroy() {
        // Called first, so the presenter's subscriptions are dropped before the base class runs
        // its teardown.
        languagePresenter.unsubscribeAll()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.settings_system_language_activity
    }

    override fun initData(bundle: Bundle?) {
        // Spinner positions follow the order of getLangNames, and showName depends on
        // indexOfCmdValue returning positions in that same order.
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_textview,
            LanguageConstant.getLangNames()
        )

        val languageSpinner =
            findViewById<Spinner>(R.id.language_spinner)
        languageSpinner.adapter = adapter
    }

    override fun loadData() {
        val observable = NikoDeviceRepository.getDeviceLanguage(deviceInfo.deviceSerial).rxRemote()
        // Loading is shown before subscribing; the observer hides it in onNext or onError.
        languagePresenter.view.showLoading()
        languagePresenter.subscribe(
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            DeviceSettingsLanguagePresenter.LanguageLoadObserver(languagePresenter)
        )
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.save_tv)
            .setOnClickListener {
                val onlineDevices = DeviceManager.getInstance().onlineDevices
                // With no online device, nothing is sent and a failure toast is shown instead.
                if (onlineDevices.isEmpty()) {
                    showToast(R.string.operational_fail)
                    return@setOnClickListener
                }
                val languageSpinner =
                    findViewById<Spinner>(R.id.language_spinner)
                // The spinner holds display names, so the selected name is mapped back to the
                // command value sent to the device.
                val cmdValue = LanguageConstant.toCmdValue(languageSpinner.selectedItem as String)
                val observable1 =
                    NikoDeviceRepository.setDeviceLanguage(onlineDevices[0].deviceSerial, cmdValue).rxRemote()
                // A second online device gets the same language
                var observable2: RxObservable<ResponseStatus>? = null
                // Only the first two online devices are written; any further ones are left out.
                if (onlineDevices.size > 1) {
                    observable2 =
                        NikoDeviceRepository.setDeviceLanguage(onlineDevices[1].deviceSerial, cmdValue).rxRemote()
                }
                // zip emits once both requests answer and combines them into one Boolean; with a
                // single device, the status is mapped directly. For example, if the second of two
                // devices fails, the result is false, and onIndexChanged reports 99996.
                val observable: RxObservable<Boolean> = if (observable2 != null) {
                    RxObservable.zip(observable1, observable2, DeviceSettingsLanguagePresenter.StatusPairCombiner)
                } else {
                    observable1.map(DeviceSettingsLanguagePresenter.StatusSuccessMapper)
                }
                languagePresenter.view.showLoading()
                languagePresenter.subscribe(
                    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                    DeviceSettingsLanguagePresenter.LanguageSaveObserver(languagePresenter)
                )
            }
    }

    override fun showName(name: String) {
        val languageSpinner =
            findViewById<Spinner>(R.id.language_spinner)

        // The device returns a command value, which is converted to the spinner position of the
        // matching name.
        val position: Int = LanguageConstant.indexOfCmdValue(name)
        languageSpinner.setSelection(position)
    }

    /**
     * Called on load errors with either the SDK error code or 99996.
     */
    override fun showProgress(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)
    }

    /**
     * Called after a successful save; it also closes the screen.
     */
    override fun showEmpty() {
        showToast(R.string.save_success)
        finish()
    }

    /**
     * Called when a save fails, including when a device answers with a non-success status.
     */
    override fun onIndexChanged(errorCode: Int) {
        showToastWithCount(R.string.config_language_failed, errorCode)
    }

}
