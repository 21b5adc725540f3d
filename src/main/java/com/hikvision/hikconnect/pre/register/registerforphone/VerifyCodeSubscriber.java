/*
 * Receives the result of checking the code the user typed. A success value sends the view on to
 * step three, an error hands its code to the view, and the waiting dialog closes on completion or
 * error.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class VerifyCodeSubscriber
        extends Subscriber {
    final RegisterPhoneTwoStepPresenter presenter;

    VerifyCodeSubscriber(RegisterPhoneTwoStepPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {
        // On success the dialog closes here, after onNext has already navigated to step three.
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.presenter.view.dismissWaitingDialog();
        VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
        this.presenter.view.handleVerifyFail(exception.getErrorCode());
    }

    @Override
    public final void onNext(Object o) {
        this.presenter.view.navigateToThreeStep();
    }
}
