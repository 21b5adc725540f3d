package be.quanovik.accesscontrol.call

import android.text.TextUtils
import com.ezviz.ezdatasource.AsyncListener
import com.ezviz.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import com.videogo.exception.VideoIntercomException
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IVideoIntercomBiz
import com.videogo.pre.http.api.MessageApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LogUtil
import rx.schedulers.Schedulers
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.CameraConfig
import unnamed.DeviceRepository
import rx.Subscriber

/**
 * Handles hang-up, the audio flag and call start/end for a single device serial. Results are
 * reported back through the view.
 */
class CallPresenter(
    private val deviceSerial: String,
    private val view: CallContract.View2
) : BasePresenter(), CallContract.Presenter {
    private var intercomBiz: IVideoIntercomBiz =
        BizFactory.create(IVideoIntercomBiz::class.java) as IVideoIntercomBiz

    private val messageApi =
        RetrofitFactory.getDomainRetrofit().create(MessageApi::class.java)

    fun hangUp() {
        val observable = this.intercomBiz.hangup(this.deviceSerial)
        // Loading is shown in onStart, before the request is made.
        subscribeIoObserveMain(observable, object : Subscriber<Any?>() {
            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

            override fun onNext(value: Any?) {
                val callData = view.getCallData()
                if (callData != null) {
                    // Local talk is stopped only after the hangup request succeeds.
                    callData.player.stopTalk()
                }
                view.close()
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                view.hideLoading()
                // The view is closed even when the hangup request fails, so the user is never left
                // on the call screen.
                view.close()
            }

        })
    }

    /**
     * Asks the cloud for the call first (it refuses a call already answered or refused); the talk is then
     * set up in CallStartObserver.
     */
    fun answer(callId: String?) {
        subscribeIoObserveMain(this.intercomBiz.getCallStatus(this.deviceSerial), CallStartObserver(this, callId))
    }

    fun refuse() {
        subscribeIoObserveMain(this.intercomBiz.hangup(this.deviceSerial), CallEndObserver(this))
    }

    fun setAudioEnabled(checkboxValue: Boolean) {
        view.showLoading()
        DeviceRepository.updateDeviceFlag(this.deviceSerial, checkboxValue).asyncRemote(
            object : AsyncListener<Any?, BaseException>() {
                override fun onError(errorResult: BaseException?) {
                    super.onError(errorResult as BaseException)
                    view.hideLoading()
                    view.showToast(R.string.network_anomaly)
                }

                override fun onResult(result: Any?, from: From) {
                    view.hideLoading()
                    // The view receives the requested flag value, not a value read back from the
                    // result.
                    view.onIntercomStarted(checkboxValue)
                }
            })
    }

    /**
     * Subscriber for starting a call. On success it sets up local two-way talk and, if a call id
     * exists, reports the call status.
     */
    class CallStartObserver(
        private val presenter: CallPresenter,
        private val callId: String?
    ) : Subscriber<Any?>() {
        override fun onStart() {
            super.onStart()
            presenter.view.showLoading()
        }

        override fun onNext(value: Any?) {
            val callData = presenter.view.getCallData()
            if (callData != null) {
                // Build a fresh talk configuration for this camera and hand it to the talk player
                val devicePlayer = callData.player
                // The helper must be prepared before getTalkParam() below is called.
                devicePlayer.helper.prepare()
                // A new CameraConfig replaces any previous talk manager, so each call starts from
                // fresh settings.
                devicePlayer.talkManager = CameraConfig(devicePlayer.context)
                val configManager = devicePlayer.talkManager!!
                val cameraInfo = devicePlayer.camera.cameraInfo
                // The camera and device info must be the Ex subtypes. Any other type makes these
                // casts throw ClassCastException.
                val cameraInfoEx = cameraInfo as CameraInfoEx
                val deviceInfo = devicePlayer.camera.deviceInfo
                val deviceInfoEx =  deviceInfo as DeviceInfoEx
                configManager.setup(cameraInfoEx, deviceInfoEx, devicePlayer.helper.getTalkParam())
                // The handler is bound before startTalk so events raised at start are delivered to
                // the player's handler.
                devicePlayer.talkManager!!.bindHandler(devicePlayer.handler)
                devicePlayer.talkPlayer.startVoiceTalk(devicePlayer.talkManager)
            }
            // A null or empty callId skips the status update, while talk setup still runs.
            if (!TextUtils.isEmpty(this.callId)) {
                updateCallingStatus(this.presenter, this.callId!!)
            }
        }

        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            this.presenter.view.hideLoading()
            if (e is VideoIntercomException) {
                this.presenter.view.showErrorCode(e.getErrorCode())
            } else {
                this.presenter.view.showGenericError()
            }
        }
    }

    /**
     * Subscriber for ending a call. The view is closed on both success and error.
     */
    class CallEndObserver(private val presenter: CallPresenter) : Subscriber<Any?>() {
        override fun onStart() {
            super.onStart()
            this.presenter.view.showLoading()
        }

        override fun onNext(value: Any?) {
            this.presenter.view.close()
        }

        override fun onCompleted() {
            this.presenter.view.hideLoading()
        }

        override fun onError(e: Throwable?) {
            this.presenter.view.hideLoading()
            this.presenter.view.close()
        }

    }

    companion object {
        /**
         * Reports status 2 for callId. The result goes only to the log and never reaches the view.
         */
        private fun updateCallingStatus(presenter: CallPresenter, callId: String) {
            val observable = presenter.messageApi.updateCallingStatus(callId, 2).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread())
            presenter.subscribe(observable, StatusUpdateObserver())
        }
    }


   /**
    * Only logs the outcome. SDK errors log their code and all other errors log a fixed marker.
    */
   class StatusUpdateObserver : Subscriber<Any?>() {
        override fun onError(e: Throwable?) {
            if (e is VideoGoNetSDKException) {
                LogUtil.infoLog("CallPresenter", "error code :" + e.errorCode)
            } else {
                LogUtil.infoLog("CallPresenter", "ERROR_WEB_UNKNOW_ERROR")
            }
        }

        override fun onNext(value: Any?) {
            LogUtil.e("CallPresenter", "updage calling status")
        }

        override fun onCompleted() {

        }

    }

}
