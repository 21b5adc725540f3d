/*
 * Requests an email verification code for step one and reports the outcome to its view.
 * getEmailAuthCode shows the waiting dialog and subscribes to registerBiz.getEmailVerCode through
 * the inherited subscribeIoObserveMain. It then navigates on onNext and dismisses the dialog on
 * onCompleted or onError.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public class RegisterEmailOneStepPresenter extends BasePresenter implements RegisterEmailOneStepContract.Presenter {
    RegisterEmailOneStepContract.View2 view;

    IRegisterBiz registerBiz;

    public RegisterEmailOneStepPresenter(RegisterEmailOneStepContract.View2 view) {
        this.view = view;
        // The registration service comes from BizFactory rather than from the caller.
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    public void getEmailAuthCode(String email) {
        view.showWaitingDialog();
        // Only the email is supplied; the other two arguments are passed as null.
        subscribeIoObserveMain(registerBiz.getEmailVerCode(email, null, null), new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                view.showRegisterError(exception.getErrorCode());
            }

            @Override
            public void onNext(Object obj) {
                // Navigation starts here, before onCompleted dismisses the waiting dialog.
                view.navigateToNextStep();
            }
        });
    }
}
