/*
 * Handles the door and call actions of the video intercom screen: unlocking, answering, rejecting
 * and hanging up a call for one device serial, with unlock also using a channel number. Each
 * action takes an observable from the IVideoIntercomBiz built by BizFactory. It subscribes to that
 * observable through the base presenter's subscribeIoObserveMain, with a subscriber that updates
 * the view. Every action shows loading when its subscriber starts, but how loading ends and what
 * the view is told next differ per subscriber.
 */
package com.hikvision.hikconnect.pre.videointercom;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;

import rx.Subscriber;
import unnamed.VideoIntercomContract;
import com.videogo.exception.VideoIntercomException;

public class VideoIntercomPresenter extends BasePresenter implements VideoIntercomContract.Presenter {

    private int channelNo;

    VideoIntercomContract.View view;
    IVideoIntercomBiz biz;
    String deviceSerial;

    public VideoIntercomPresenter(VideoIntercomContract.View view, String deviceSerial, int channelNo) {
        this.view = view;
        biz = BizFactory.create(IVideoIntercomBiz.class);
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public final void unlock(int unlockType) {
        // unlockType is passed through unchanged, together with the fixed first argument 2 and the
        // stored serial and channel.
        subscribeIoObserveMain(biz.unlock(2, deviceSerial, channelNo, unlockType), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown at start and hidden on completion or on error; success is
                // reported for each emitted item, and failure once on error.
                view.showLoading();
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showUnlockFailed();
            }

            @Override
            public void onNext(Object o) {
                view.showUnlockSuccess();
            }
        });
    }

    /**
     * Asks the cloud for the call first; it refuses a call already answered or refused, and on
     * success the talk starts.
     */
    public final void answer() {
        // AnswerSubscriber's onCompleted is empty, so on success this subscriber does not hide the
        // loading view.
        subscribeIoObserveMain(biz.getCallStatus(deviceSerial), new AnswerSubscriber(this));
    }

    /** Refuses a ringing call: the call ends on the device and the page closes either way. */
    public final void reject() {
        subscribeIoObserveMain(biz.hangup(deviceSerial), new RejectSubscriber(this));
    }

    /** Ends a call in progress; on success playback and talk stop before the page closes. */
    public final void hangup() {
        subscribeIoObserveMain(biz.hangup(deviceSerial), new HangupSubscriber(this));
    }

    /**
     * Holds the presenter to reach its package-private view field; a VideoIntercomException passes
     * its error code to handleCallError, any other error shows a generic failure, and each emitted
     * item starts the talk.
     */
    static final class AnswerSubscriber extends Subscriber {
        final VideoIntercomPresenter presenter;

        AnswerSubscriber(VideoIntercomPresenter videoIntercomPresenter) {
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

    /**
     * Sets call state 1 whether the hangup request emits or fails; loading is hidden on completion
     * or error.
     */
    static final class RejectSubscriber extends Subscriber {
        final VideoIntercomPresenter presenter;

        RejectSubscriber(VideoIntercomPresenter videoIntercomPresenter) {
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

    /**
     * On success it stops everything on the view before setting call state 1; on error it skips
     * stopAll, hides loading and sets state 1; onCompleted is empty, so loading is not hidden here
     * on success.
     */
    static final class HangupSubscriber extends Subscriber {
        final VideoIntercomPresenter presenter;

        HangupSubscriber(VideoIntercomPresenter videoIntercomPresenter) {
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
}
