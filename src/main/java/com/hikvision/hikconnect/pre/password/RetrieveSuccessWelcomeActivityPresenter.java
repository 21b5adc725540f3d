/*
 * Performs the account work behind the welcome screen through a login service from BizFactory:
 * binding a third-party identity to an account, and logging in. Each result is reported back
 * through the view contract. A successful login also updates LocalInfo, the shortcuts and the
 * camera list before the view is told.
 */
package com.hikvision.hikconnect.pre.password;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import unnamed.CameraListController;
import unnamed.LocalInfo;
import rx.Observable;
import rx.Subscriber;

public class RetrieveSuccessWelcomeActivityPresenter extends com.videogo.app.BasePresenter
        implements com.hikvision.hikconnect.pre.password.RetrieveSuccessWelcomeActivityContract.Presenter {
    com.videogo.pre.biz.user.ILoginBiz loginBiz;
    RetrieveSuccessWelcomeActivityContract.View2 view;
    private LocalInfo appData;

    public RetrieveSuccessWelcomeActivityPresenter(RetrieveSuccessWelcomeActivityContract.View2 view) {
        this.view = view;
        this.loginBiz = BizFactory.create(com.videogo.pre.biz.user.ILoginBiz.class);
        this.appData = LocalInfo.getInstance();
    }

    /**
     * Sends the OAuth type, uid and token together with the account credentials; success calls
     * onNeedLogin, and failure passes the error code to showBindError.
     */
    final void bindAccount(OpenAccessInfo info, String userName, String password) {
        subscribeIoObserveMain(this.loginBiz.bind(info.authType, info.uid, info.accessToken, userName, password), new Subscriber() {
            @Override
            public final void onError(Throwable e) {
                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                view.showBindError(exception.getErrorCode());
            }

            @Override
            public final void onNext(Object o) {
                view.onNeedLogin();
            }

            @Override
            public final void onCompleted() {
            }
        });
    }

    public final void login(String userName, String password, String regonInfo, String oauthData) {
        // The server login uses the prefix joined to the name, e.g. prefix "" and uid "u1" give
        // "u1". saveData stores the parts separately and runs at once, before the request is
        // subscribed, whatever its result.
        Observable observable = this.loginBiz.login(regonInfo + userName, password, null, false);
        this.loginBiz.saveData(userName, password, oauthData, regonInfo);
        subscribeIoObserveMain(observable, new Subscriber() {
            @Override
            public final void onNext(Object info) {
                LoginInfo info2 = (LoginInfo)info;
                Utils.handleLoginSuccess();
                ShortcutUtils.initShortcuts();
                appData.onTouristLogin(info2.getUserDto().getIndexCode(), userName, password);
                try
                {
                    // A VideoGoNetSDKException from the camera list is only printed, so the view
                    // is still told that the login succeeded.
                    CameraListController.getInstance().getAllCameraList();
                }
                catch(VideoGoNetSDKException videogonetsdkexception)
                {
                    videogonetsdkexception.printStackTrace();
                }
                view.onLoginSuccess();
            }

            @Override
            public final void onCompleted()
            {
            }

            @Override
            public final void onError(Throwable throwable)
            {
                // Any login error ends the welcome screen after a toast; no retry is made.
                view.hideLoading();
                view.showToast(R.string.auto_login_fail);
                view.close();
            }
        });
    }
}
