/*
 * Submits the final email registration and reports the result to its view. registerEmail shows the
 * waiting dialog and subscribes to registerBiz.registerUser through the inherited
 * subscribeIoObserveMain. It navigates to the welcome screen on onNext, and dismisses the dialog
 * on onCompleted or right after reporting an error.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public class RegisterEmailThreeStepPresenter extends BasePresenter implements RegisterEmailThreeStepContract.Presenter {

    public RegisterEmailThreeStepContract.View2 view;
    public IRegisterBiz registerBiz;

    public RegisterEmailThreeStepPresenter(RegisterEmailThreeStepContract.View2 view) {
        this.view = view;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    public void registerEmail(String userName, String password, int userType, String phoneNo, String smsCode, String areaId){
        view.showWaitingDialog();
        // Only the user name, password, user type, contact value, code and area id come from the
        // caller; every other argument is a fixed null or number.
        subscribeIoObserveMain(registerBiz.registerUser(userName, password, userType, phoneNo, null, smsCode, 0, null, null, null, null, areaId, 2), new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Errors that are not VideoGoNetSDKException are reported with code 0, which the
                // view handles as an unlisted code.
                int errorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.showRegisterError(errorCode);
                view.dismissWaitingDialog();
            }

            @Override
            public void onNext(Object obj) {
                view.navigateToWelcome();
            }
        });
    }
}
