/*
 * Links the volume screen to the IVideoIntercomBiz service and provides the RxJava 1 pieces that
 * the activity chains together. On load, BeelVoiceToListFunc wraps a response in a list,
 * BeelVoiceListMerger appends the second device's response, and BeelVoiceLoadSubscriber passes the
 * list to showVoices. On save, SaveVolumeZipFunc joins two results, and SaveVolumeSubscriber
 * reports success or failure to the view. Values move through the chain as Any and are cast at
 * each step.
 */
package be.quanovik.accesscontrol.setting.volume

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IVideoIntercomBiz
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.functions.Func1
import rx.functions.Func2
import rx.Subscriber
import unnamed.VoiceContract

class VolumePresenter(val view: VoiceContract.View2) : BasePresenter(), VoiceContract.Presenter {
    internal val intercomBiz = BizFactory.create(
        IVideoIntercomBiz::class.java
    ) as IVideoIntercomBiz

    object BeelVoiceToListFunc : Func1<Any, Any> {
        override fun call(`object`: Any): Any {
            val resp = `object` as GetBeelVoiceResp
            // Returns a new mutable list, so the merger can append to it later.
            return ArrayList<GetBeelVoiceResp>().apply { add(resp) }
        }
    }

    object BeelVoiceListMerger : Func2<Any, Any, Any> {
        /**
         * Changes list1 in place and returns that same list rather than a copy.
         */
        override fun call(list1: Any, resp2: Any): Any {
            @Suppress("UNCHECKED_CAST")
            (list1 as MutableList<GetBeelVoiceResp>).add(resp2 as GetBeelVoiceResp)
            return list1
        }
    }

    class BeelVoiceLoadSubscriber(private val presenter: VolumePresenter) :
        Subscriber<Any>() {
        override fun onCompleted() {}

        /**
         * Every error hides loading and shows the failure toast through onVoicesLoadFailed.
         */
        override fun onError(e: Throwable?) {
            // Error toasts appear only after loading is hidden.
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                e.errorCode
                presenter.view.onVoicesLoadFailed()
            } else
                presenter.view.onVoicesLoadFailed()
        }

        override fun onNext(resp: Any) {
            presenter.view.hideLoading()
            @Suppress("UNCHECKED_CAST")
            presenter.view.showVoices(resp as MutableList<GetBeelVoiceResp>)
        }
    }

    object SaveVolumeZipFunc : Func2<Any,Any,Any>{

        /**
         * Always yields null, so SaveVolumeSubscriber is typed Subscriber<Any?> and its onNext
         * receives null.
         */
        override fun call(p0: Any?, p1: Any?): Any? {
            return null
        }

    }

    class SaveVolumeSubscriber(private val presenter: VolumePresenter) :
        Subscriber<Any?>() {
        override fun onCompleted() {
            // Loading is hidden only here or in onError; by then onNext may already have called
            // finish.
            presenter.view.hideLoading()
        }

        override fun onError(e: Throwable?) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                e.errorCode
                // Failure uses showEmpty, which the activity shows as the operation-failed toast.
                presenter.view.showEmpty()
            } else
                presenter.view.showEmpty()
        }

        override fun onNext(t: Any?) {
            presenter.view.onVolumeSaved()
        }
    }
}
