/*
 * Fetches the camera list in the background, then shows the sorted devices or handles the failure
 * by error code. loadDevices subscribes to CameraListLoader, which calls getAllCameraList on an IO
 * thread and emits a single null as a signal. onNext reads the sorted list from DeviceManager,
 * starts the name sync and per-device name refreshes, and passes the list to the view. Errors go
 * through handleError, which opens the login screen or shows a toast, and then view.onLoadFailed
 * is called.
 */
package be.quanovik.accesscontrol.device

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import com.videogo.app.BasePresenter
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.CameraListController
import unnamed.DeviceListContract
import unnamed.DeviceManager
import unnamed.NikoDeviceHelper
import rx.Observable
import rx.Subscriber

class DevicePresenter(private val view: DeviceListContract.View2) : BasePresenter(), DeviceListContract.Presenter {

    /**
     * Empty subscriber whose only job is to subscribe the name-sync Observable so it runs; its
     * results and errors are dropped.
     */
    private class DeviceListSubscriber : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(e: Throwable?) {}

        override fun onNext(t: Any?) {}
    }



    companion object {
        /**
         * The context is the activity view itself or the fragment's activity, and null for any
         * other view. A fragment that is no longer attached gives null.
         */
        private fun handleError(presenter: DevicePresenter, e: Throwable?): Unit {
            val attachedView = presenter.view
            val context = when {
                attachedView is AppCompatActivity -> {
                    attachedView
                }
                attachedView is Fragment -> {
                    attachedView.activity
                }
                else ->
                    null
            }

            // Any error other than VideoGoNetSDKException, including null, becomes code 0 and so
            // takes the generic toast branch with 0 as the code.
            val errorCode = if (e is VideoGoNetSDKException) {
                e.errorCode
            } else {
                0
            }

            when (errorCode) {
                // The login screen opens only when a context was found; with no context, nothing
                // is shown for this code.
                99997 -> {
                    context?.let {
                        val loginIntent = Intent(it, LoginOrRegisterActivity::class.java)
                        it.startActivity(loginIntent)
                    }
                }
                400012 ->
                    Utils.showToast(context, R.string.getlist_fail_becauseof_network)
                else ->
                    Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorCode)
            }
        }
    }

    fun loadDevices() {
        val deviceListObservable: Observable<Any?> = Observable.create(CameraListLoader.instance)
            .subscribeOn(Schedulers.io())
            .observeOn(Utils.getScheduler())

        deviceListObservable.subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                handleError(this@DevicePresenter, e)

                if (e is VideoGoNetSDKException) {
                    view.onLoadFailed()
                } else {
                    view.onLoadFailed()
                }
            }

            override fun onNext(any: Any?) {
                // The emitted item carries nothing; the devices are read back from DeviceManager
                // after the loader's getAllCameraList call.
                val cloudDevices = DeviceManager.getInstance().getSortedDeviceList()

                // The sync runs in the background and does not delay showing the list; if
                // syncDeviceNames returns null, nothing is subscribed.
                NikoDeviceHelper.syncDeviceNames(cloudDevices)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.let { it.subscribe(DeviceListSubscriber()) }

                cloudDevices.forEach { device ->
                    NikoDeviceHelper.refreshDeviceNames(device.deviceID)
                }

                view.showDeviceList(cloudDevices)
            }
        })
    }

    private class CameraListLoader : Observable.OnSubscribe<Any?> {

        override fun call(subscriber: Subscriber<in Any?>) {
            try {
                val cameraListController = CameraListController.getInstance()
                cameraListController.getAllCameraList()
                // Emits null only as a signal; the loaded list does not travel through the stream.
                subscriber.onNext(null)
                subscriber.onCompleted()
            } catch (e: VideoGoNetSDKException) {
                subscriber.onError(e)
                subscriber.onCompleted()
            }
        }

        companion object {
            /**
             * One shared loader with no fields is reused for every loadDevices call.
             */
            val instance = CameraListLoader()
        }

    }
}
