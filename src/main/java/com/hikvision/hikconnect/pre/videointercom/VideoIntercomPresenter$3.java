package com.hikvision.hikconnect.pre.videointercom;

import rx.Subscriber;

/**
 * Subscriber whose success stops playback before the call view is reset. onCompleted does nothing.
 */
final class VideoIntercomPresenter$3 extends Subscriber {
    final VideoIntercomPresenter presenter;

    VideoIntercomPresenter$3(VideoIntercomPresenter videoIntercomPresenter) {
        super();
        this.presenter = videoIntercomPresenter;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.hideLoading();
        this.presenter.view.setCallState(1);
    }

    @Override
    public final void onNext(Object obj) {
        this.presenter.view.stopAll();
        this.presenter.view.setCallState(1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.presenter.view.showLoading();
    }
}
