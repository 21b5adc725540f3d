/*
 * Requests a password-reset verification code for one account and reports the outcome to the
 * View2. getSecretCodeByMobile shows a waiting dialog and subscribes through BasePresenter's
 * subscribeIoObserveMain. onNext advances the screen to the next step. onError dismisses the
 * dialog and then passes the exception's error code to handleError, and onCompleted dismisses the
 * dialog.
 */
package com.hikvision.hikconnect.pre.password;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public class RetrievePwdStepOnePresenter extends BasePresenter implements RetrievePwdStepOneContract.Presenter {

    RetrievePwdStepOneContract.View2 view;
    IPasswordBiz passwordBiz;

    public RetrievePwdStepOnePresenter(RetrievePwdStepOneContract.View2 view) {
        this.view = view;
        // The biz object is obtained once per presenter and reused for every request.
        passwordBiz = BizFactory.create(IPasswordBiz.class);
    }

    void getSecretCodeByMobile(String account){
        // Only the account is supplied; the other two parameters of getVerCodeForReset are passed
        // as null.
        Observable observable = passwordBiz.getVerCodeForReset(account, null, null);
        view.showWaitingDialog();
        subscribeIoObserveMain(observable, new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                view.handleError(((VideoGoNetSDKException) e).getErrorCode());
            }

            @Override
            public void onNext(Object o) {
                view.goToNextStep();
            }
        });
    }
}
