/*
 * Screen that loads and saves an on/off call switch for up to two online devices. initData fills
 * in the device names, loadData fetches each device's CallParams and ticks the checkboxes, and the
 * save button sends the checkbox states back. Each pair of requests is zipped so the screen reacts
 * once, with work on the IO scheduler and results on the main thread. Results go through
 * callPresenter.view, which is this activity, so they land in its own overrides.
 */
package be.quanovik.accesscontrol.setting.call

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.CallParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.BaseContract
import unnamed.CallParamsContract
import unnamed.DeviceManager
import unnamed.NikoDeviceRepository
import unnamed.R

class SettingsCallSettingsActivity : BaseNikoActivity<BaseContract.Presenter>(),
        CallParamsContract.View2 {

    /**
     * Captured once at construction. Every index below assumes it holds at least one device, and
     * only the first two are used.
     */
    private var onlineDevices : List<DeviceInfoEx> = DeviceManager.getInstance().onlineDevices
    private val callPresenter = SettingsCallPresenter(this)
    private var saveSubscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.settings_call_settings_activity

    override fun onDestroy() {
        // Stops a pending save from calling back into a destroyed activity.
        saveSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun initData(bundle: Bundle?) {
        // The second slot is hidden unless a second device exists, matching the size checks in
        // save and load.
        var deviceInfoEx = onlineDevices[0]
        findViewById<TextView>(R.id.device_name_1).text = deviceInfoEx.name
        if (onlineDevices.size > 1) {
            deviceInfoEx = onlineDevices[1]
            findViewById<TextView>(R.id.device_name_2).text = deviceInfoEx.name
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.GONE
        }
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.save_tv).setOnClickListener{
            // States are collected in device order so checkList[i] pairs with deviceList[i]. For
            // example, two devices with the first box ticked and the second unticked give [true,
            // false].
            val checkList: MutableList<Boolean> = mutableListOf()
            checkList.add(findViewById<AppCompatCheckBox>(R.id.device_check_1).isChecked)
            if (onlineDevices.size > 1) {
                checkList.add(findViewById<AppCompatCheckBox>(R.id.device_check_2).isChecked)
            }

            val deviceList = onlineDevices
            val observable1: Observable<ResponseStatus> =
                    NikoDeviceRepository.updateDeviceSwitch(deviceList[0].deviceID, checkList[0]).rxRemote()
            var observable2: Observable<ResponseStatus>? = null
            if (deviceList.size > 1) {
                observable2 = NikoDeviceRepository.updateDeviceSwitch(deviceList[1].deviceID, checkList[1]).rxRemote()
            }
            var observable: Observable<Boolean>
            if (observable2 != null) {
                // Both responses must report success. If device 1 succeeds and device 2 does not,
                // the result is false.
                observable = Observable.zip(observable1, observable2) { rs1, rs2 ->
                    rs1.isSuccess && rs2.isSuccess
                }
            } else {
                // A null response counts as failure rather than throwing.
                observable = observable1.map { rs -> rs != null && rs.isSuccess }
            }

            callPresenter.view.showLoading()

            observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Dropping an earlier save keeps a repeated tap from delivering two results.
            saveSubscription?.unsubscribe()
            saveSubscription = observable.subscribe(object : Subscriber<Boolean>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                    callPresenter.view.hideLoading()
                    if (e is VideoGoNetSDKException) {
                        callPresenter.view.onIndexChanged(e.errorCode)
                    } else {
                        // 返回错误码为空的错误
                        callPresenter.view.onIndexChanged(99996)
                    }
                }

                override fun onNext(rs: Boolean) {
                    callPresenter.view.hideLoading()
                    // A false result has no server code, so the fallback 99996 is shown. True
                    // shows the success toast and closes the screen through showEmpty.
                    if (rs) {
                        callPresenter.view.showEmpty()
                    } else {
                        // 返回错误码为空的错误
                        callPresenter.view.onIndexChanged(99996)
                    }
                }
            })
        }
    }

    override fun loadData() {
        val deviceList = onlineDevices

        val observable1: Observable<CallParams> =
                NikoDeviceRepository.getCallParams(deviceList[0].deviceID).rxRemote()
        var observable2: Observable<CallParams>? = null
        if (deviceList.size > 1) {
            observable2 = NikoDeviceRepository.getCallParams(deviceList[1].deviceID).rxRemote()
        }

        // List order follows device order, which showCallParams relies on when it maps list[0] and
        // list[1] to the two checkboxes.
        var observable: Observable<List<CallParams>>
        if (observable2 != null) {
            observable = Observable.zip(observable1, observable2) { param1, param2 ->
                mutableListOf(param1, param2)
            }
        } else {
            observable = observable1.map { params ->
                mutableListOf(params)
            }
        }

        callPresenter.view.showLoading()

        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Unlike the save path, this subscription is handed to the presenter rather than stored in
        // a field here.
        callPresenter.subscribe(observable, object : Subscriber<List<CallParams>>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                callPresenter.view.hideLoading()

                // The load error goes to showProgress, which shows the same failure toast with the
                // code as onIndexChanged.
                if (e is VideoGoNetSDKException) {
                    callPresenter.view.showProgress(e.errorCode)
                } else {
                    // 返回错误码为空的错误
                    callPresenter.view.showProgress(99996)
                }
            }

            override fun onNext(paramsList: List<CallParams>) {
                callPresenter.view.hideLoading()

                callPresenter.view.showCallParams(paramsList)
            }
        })
    }

    /**
     * Reached only when every device's save reported success.
     */
    override fun showEmpty() {
        showToast(R.string.save_success)
        finish()
    }

    override fun onIndexChanged(code: Int) {
        showToastWithCount(R.string.operational_fail, code)
    }

    override fun showCallParams(list: List<CallParams>) {
        findViewById<AppCompatCheckBox>(R.id.device_check_1).isChecked =
                list[0].isEnable
        // Both sizes are checked, so a shorter list leaves the second checkbox as it was.
        if (onlineDevices.size > 1 && list.size > 1) {
            findViewById<AppCompatCheckBox>(R.id.device_check_2).isChecked =
                    list[1].isEnable
        }
    }

    override fun showProgress(code: Int) {
        showToastWithCount(R.string.operational_fail, code)
    }

}
