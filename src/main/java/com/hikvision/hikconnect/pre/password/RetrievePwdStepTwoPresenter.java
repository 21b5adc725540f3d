/*
 * Sends the typed security code for a phone account to the password service and turns the outcome
 * into view calls: a waiting dialog around the request, step three on success, or the server's
 * error code on failure.
 */
package com.hikvision.hikconnect.pre.password;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public class RetrievePwdStepTwoPresenter extends BasePresenter implements RetrievePwdStepTwoContract.Presenter {
    public IPasswordBiz passwordBiz;
    public RetrievePwdStepTwoContract.View2 view;

    public RetrievePwdStepTwoPresenter(RetrievePwdStepTwoContract.View2 view) {
        this.view = view;
        this.passwordBiz = BizFactory.create(IPasswordBiz.class);
        
    }

    /**
     * Shows the waiting dialog before subscribing. On success onNext navigates first and
     * onCompleted then dismisses the dialog; on error the dialog is dismissed and the exception's
     * code goes to showVerifyError.
     */
    final void validatePhoneCode(String phoneNo, String smsCode) {
        Observable observable = this.passwordBiz.validatePhoneCode(phoneNo, smsCode);
        view.showWaitingDialog();
        subscribeIoObserveMain(observable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public final void onError(Throwable e) {
                view.dismissWaitingDialog();
                VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                view.showVerifyError(exception.getErrorCode());
            }

            @Override
            public final void onNext(Object o) {
                view.navigateToStepThree();
            }
        });
    }

}
