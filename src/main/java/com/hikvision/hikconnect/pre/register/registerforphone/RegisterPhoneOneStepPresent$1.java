package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for the verification code request. Success opens step two.
 */
final class RegisterPhoneOneStepPresent$1 extends Subscriber {
    final RegisterPhoneOneStepPresent presenter;

    RegisterPhoneOneStepPresent$1(RegisterPhoneOneStepPresent presenter) {
        this.presenter = presenter;
    }

    public final void onNext(Object result) {
        this.presenter.view.navigateToNextStep();
    }

    public final void onCompleted() {
        this.presenter.view.dismissWaitingDialog();
    }

    /**
     * Every error is cast to VideoGoNetSDKException. The dialog is dismissed here because the
     * error path does not reach onCompleted.
     */
    public final void onError(Throwable e) {
        this.presenter.view.showError(((VideoGoNetSDKException)e).getErrorCode());
        this.presenter.view.dismissWaitingDialog();
    }
}
