/*
 * Handles the result of the splash screen's domain request. SplashActivity.loadData subscribes
 * DomainCallback to that request. On both success and failure the callback stores the chosen area
 * through saveAreaInfo and then reports back to the view, which goes on to login either way.
 */
package be.quanovik.accesscontrol.splash

import com.videogo.app.BasePresenter
import com.videogo.restful.bean.resp.AreaItem
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.AppConfig
import unnamed.ChannelContract
import rx.Subscriber
import unnamed.UserInfoManager

class SplashPresenter(val view: ChannelContract.View) : BasePresenter(), ChannelContract.Presenter {

    companion object {
        /**
         * Writes the area's name, id and telephone code into AppConfig. The callback calls this on
         * both success and error, so the area is saved even when the domain lookup fails.
         */
        fun saveAreaInfo(areaItem: AreaItem) {
            AppConfig.areaName.set(areaItem.name)
            AppConfig.areaId.set(areaItem.id)
            AppConfig.telephoneCode.set(areaItem.telephoneCode)
        }
    }

    class DomainCallback(private val presenter: SplashPresenter,
                         private val item: AreaItem
    ) : Subscriber<Any?>() {
        override fun onError(throwable: Throwable) {
            presenter.view.onRequestEnd()
            saveAreaInfo(item)

            val exception = throwable
            // When the SDK supplies its own error code, that code is passed on so the view's toast
            // can show it.
            if (exception is VideoGoNetSDKException) {
                presenter.view.onIndexChanged(exception.errorCode)
            } else {
                // generic error code for failures not reported by the SDK
                presenter.view.onIndexChanged(99996)
            }
        }

        override fun onCompleted() {}

        override fun onNext(o: Any?) {
            // The current user's area fields are updated only if user info is already loaded;
            // otherwise only AppConfig receives the area.
            if (UserInfoManager.getInstance().userInfo != null) {
                val areaInfo = UserInfoManager.getInstance().userInfo
                areaInfo.areaId = item.id
                areaInfo.areaInfo = item.name
            }

            saveAreaInfo(item)
            presenter.view.onDomainLoaded()
        }
    }
}
