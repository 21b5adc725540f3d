package com.hikvision.hikconnect.pre.register.registerforemail;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Subscriber for email code validation. A result moves on to step three.
 */
final class RegisterEmailTwoStepPresenter$1 extends Subscriber {
    final RegisterEmailTwoStepPresenter presenter;

    RegisterEmailTwoStepPresenter$1(RegisterEmailTwoStepPresenter presenter) {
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
        this.presenter.view.dismissWaitingDialog();
        this.presenter.view.showError(((VideoGoNetSDKException)e).getErrorCode());
    }
}
