/*
 * Receives the result of the presenter's request to send a registration code again. Success
 * restarts the view's countdown, an error passes its error code to the view, and both paths
 * dismiss the waiting dialog.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

final class GetCodeSubscriber
        extends Subscriber {
    final RegisterPhoneTwoStepPresenter presenter;

    GetCodeSubscriber(RegisterPhoneTwoStepPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * Nothing happens on completion, because onNext and onError already dismiss the dialog
     * themselves.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable throwable) {
        // The error is expected to be a VideoGoNetSDKException. Any other Throwable would fail
        // this cast before the dialog is dismissed.
        VideoGoNetSDKException exception = (VideoGoNetSDKException) throwable;
        this.presenter.view.handleGetCodeFail(exception.getErrorCode());
        this.presenter.view.dismissWaitingDialog();
    }

    @Override
    public final void onNext(Object o) {
        this.presenter.view.restartCountdown();
        this.presenter.view.dismissWaitingDialog();
    }
}
