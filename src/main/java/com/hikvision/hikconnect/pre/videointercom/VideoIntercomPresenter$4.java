package com.hikvision.hikconnect.pre.videointercom;

import com.videogo.exception.VideoIntercomException;

import rx.Subscriber;

/**
 * A VideoIntercomException passes its error code to handleCallError, and any other error gets the
 * generic failure message. Success starts the stream.
 */
final class VideoIntercomPresenter$4 extends Subscriber {
    final VideoIntercomPresenter presenter;

    VideoIntercomPresenter$4(VideoIntercomPresenter videoIntercomPresenter) {
        super();
        this.presenter = videoIntercomPresenter;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.hideLoading();
        if (th instanceof VideoIntercomException) {
            this.presenter.view.handleCallError(((VideoIntercomException) th).getErrorCode());
        } else {
            this.presenter.view.showOperationFailed();
        }
    }

    @Override
    public final void onNext(Object obj) {
        this.presenter.view.startTalk();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.presenter.view.showLoading();
    }
}
