package com.hikvision.hikconnect.pre.videointercom;

import rx.Subscriber;

/**
 * Subscriber whose outcomes both end in resetCallView. Loading is hidden in onCompleted on success
 * and in onError on failure.
 */
final class VideoIntercomPresenter$2 extends Subscriber {
    final VideoIntercomPresenter presenter;

    VideoIntercomPresenter$2(VideoIntercomPresenter videoIntercomPresenter) {
        super();
        this.presenter = videoIntercomPresenter;
    }

    @Override
    public final void onCompleted() {
        this.presenter.view.hideLoading();
    }

    @Override
    public final void onError(Throwable th) {
        this.presenter.view.hideLoading();
        this.presenter.view.setCallState(1);
    }

    @Override
    public final void onNext(Object obj) {
        this.presenter.view.setCallState(1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.presenter.view.showLoading();
    }
}
