/*
 * Sends the new password, with the account, verification code and region, through
 * IPasswordBiz.resetPassword and reports the result to the View2. resetPassword shows a waiting
 * dialog before subscribing through subscribeIoObserveMain. onNext opens the success screen, and
 * onCompleted dismisses the dialog. onError passes the error code to handleError first and
 * dismisses the dialog afterwards, so the error toast appears while the dialog is still up.
 */
package com.hikvision.hikconnect.pre.password;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public class RetrievePwdStepThreePresenter extends BasePresenter implements RetrievePwdStepThreeContract.Presenter {

    RetrievePwdStepThreeContract.View2 view;
    IPasswordBiz passwordBiz;

    public RetrievePwdStepThreePresenter(RetrievePwdStepThreeContract.View2 view) {
        this.view = view;
        // The biz object is obtained once per presenter and reused for each reset request.
        passwordBiz = BizFactory.create(IPasswordBiz.class);
    }

    void resetPassword(final String phoneNo, final String verifyCode, final String password, String regonNum) {
        Observable observable = passwordBiz.resetPassword(phoneNo, verifyCode, password, regonNum);
        view.showWaitingDialog();
        subscribeIoObserveMain(observable, new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.handleError(((VideoGoNetSDKException) e).getErrorCode());
                view.dismissWaitingDialog();
            }

            @Override
            public void onNext(Object o) {
                view.goToSuccess();
            }
        });
    }
}
