/*
 * Lets the user pick a service area and then applies that area's settings. onBack loads the area
 * list and hands it to the view. onAreaSelected fetches the domain for the chosen area, copies the
 * area onto the current user and calls applyAreaSettings. That method saves the area into
 * AppConfig and starts three requests at once; mCountDownLatch joins them, and a waiting
 * observable finishes the flow on the main thread. Request errors go to view.showProgress, with
 * the SDK error code when there is one and 99996 otherwise.
 */
package com.hikvision.hikconnect.account.area

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.data.variable.CommonVariables
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz
import com.videogo.pre.biz.domain.IGetDomainBiz
import com.videogo.pre.biz.tourist.ITouristBiz
import com.videogo.pre.biz.weakUser.IWeakUserBiz
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import java.util.concurrent.CountDownLatch
import rx.schedulers.Schedulers
import unnamed.UserInfoManager
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.AreaListContract
import unnamed.AreaRepository
import rx.Observable
import rx.Subscriber

/**
 * 区域列表
 */
class AreaSelectionPresenter(private val view: AreaListContract.View2) : BasePresenter(),
    AreaListContract.Presenter {

    /**
     * 获取区域信息列表
     */
    override fun onBack() {
        // The view is cast to Context, so the view passed in must be a Context or this cast
        // throws. The !! throws if loadAreas returns null, and a null emitted list is simply not
        // shown.
        AreaRepository.loadAreas(view as Context)!!.subscribe(object : Subscriber<List<AreaItem>>() {
            override fun onNext(t: List<AreaItem>?) {
                t?.let {
                    view.showAreas(it)
                }
            }

            override fun onError(e: Throwable?) {
                Utils.showLog(view as Context, e.toString())
                // Any error that is not a VideoGoNetSDKException is reported with the fixed code
                // 99996 instead of its own code.
                view.showProgress(if (e is VideoGoNetSDKException) e.errorCode else 99996)
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * 获取区域域名
     * @param areaItem 需要传递域id
     */
    override fun onAreaSelected(areaItem: AreaItem) {
        view.showLoading()
        val getDomainBiz = BizFactory.create(IGetDomainBiz::class.java)
        // The domain request runs on an IO thread and its callbacks arrive on the main thread, so
        // the view calls below run on the UI thread.
        val observable = getDomainBiz.getDomain(areaItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any>() {
            override fun onError(t: Throwable?) {
                view.hideLoading()
                if (t is VideoGoNetSDKException) {
                    view.showProgress(t.errorCode)
                } else {
                    view.showProgress(99996)
                }
            }

            override fun onCompleted() {
            }

            override fun onNext(t: Any?) {
                // With no logged-in user info, the user update is skipped, but the area settings
                // are still applied.
                if (UserInfoManager.getInstance().userInfo != null) {
                    UserInfoManager.getInstance().userInfo.areaId = areaItem.id
                    UserInfoManager.getInstance().userInfo.areaInfo = areaItem.name
                }
                applyAreaSettings(this@AreaSelectionPresenter, areaItem)
            }
        })
    }

    companion object {
        private fun applyAreaSettings(presenter: AreaSelectionPresenter, item: AreaItem) {
            // A new latch is made for each selection. The count of 3 matches the three requests
            // below, and each request counts down once in onNext or onError. If one of them never
            // reaches either callback, the waiter below never finishes and loading stays shown.
            presenter.mCountDownLatch = CountDownLatch(3)

            AppConfig.areaName.set(item.name)
            AppConfig.areaId.set(item.id)
            AppConfig.telephoneCode.set(item.telephoneCode)

            // 开通弱用户
            BizFactory.create(IWeakUserBiz::class.java)
                    .openWeakUser().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Any>() {

                        override fun onError(t: Throwable?) {
                            // A failed weak-user request only sets the flag to false when no value
                            // was stored yet, so an earlier result is kept.
                            if (AppConfig.weakUserFlag.get() == null) {
                                AppConfig.weakUserFlag.set(false)
                            }
                            presenter.mCountDownLatch.countDown()
                        }

                        override fun onCompleted() {

                        }

                        override fun onNext(t: Any?) {
                            presenter.mCountDownLatch.countDown()
                        }
                    })
            // 是否支持游客登录
            val touristBiz = BizFactory.create(ITouristBiz::class.java)
            touristBiz.enable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Boolean>() {
                        override fun onNext(t: Boolean?) {
                            // Stores the emitted value as is, which may be null.
                            CommonVariables.supportTourist.set(t)
                            presenter.mCountDownLatch.countDown()
                        }

                        override fun onError(e: Throwable?) {
                            presenter.mCountDownLatch.countDown()
                        }

                        override fun onCompleted() {
                        }
                    })
            // 是否支持解绑设备
            BizFactory.create(IAreaSupportAbilityBiz::class.java)
                    .isSupportUnbindDevice()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Boolean>() {
                        override fun onNext(t: Boolean?) {
                            // The flag is set within the same main-thread callback as the
                            // countdown. The waiter's result is also delivered on the main thread,
                            // so it runs after this set.
                            presenter.mCountDownLatch.countDown()
                            CommonVariables.supportAppUnbindDevice.set(t)
                        }

                        override fun onError(e: Throwable?) {
                            presenter.mCountDownLatch.countDown()
                        }

                        override fun onCompleted() {
                        }
                    })

            // 设置完成
            Observable.create(Observable.OnSubscribe<Any?> {
                try {
                    // Blocks an IO thread, not the UI thread, until all three requests have
                    // counted down.
                    presenter.mCountDownLatch.await()
                } catch (e: InterruptedException) {
                    it.onError(e)
                }

                it.onNext(null)
                it.onCompleted()
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Any?>() {
                        override fun onNext(t: Any?) {
                            // nothing to do
                        }

                        // Loading is hidden and the empty view is shown only after all three
                        // settings requests have ended.
                        override fun onCompleted() {
                            presenter.view.hideLoading()
                            presenter.view.showEmpty()
                        }

                        override fun onError(e: Throwable?) {
                            presenter.view.hideLoading()
                        }
                    })
        }
    }

    /**
     * Set by applyAreaSettings, so reading it before the first area is selected throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCountDownLatch: CountDownLatch
}
