/*
 * Runs VideoIntercomPresenter against two recorders: Biz logs each IVideoIntercomBiz call and
 * answers with a ready value, or with an error when failure is set; Recorder logs each view
 * callback. Before any test, the IO and Android main-thread schedulers are swapped for immediate
 * ones, so each presenter action finishes inside the call and the logs can be read straight after
 * it. Each test compares the logs in order through List.toString.
 */
package com.hikvision.hikconnect.pre.videointercom;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import unnamed.VideoIntercomContract;

/** Answer asks the call status and then starts the talk; reject and hang-up end the call on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoIntercomPresenterTest {

    @BeforeClass
    public static void immediateSchedulers() {
        // Any work sent to the IO scheduler now runs at once on the calling thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // reset clears any hook already registered, since registerSchedulersHook refuses to
        // register a second one.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }

    @Test
    public void answerStartsTalkAfterCallStatus() {
        Biz biz = new Biz();
        Recorder view = new Recorder();
        presenter(view, biz).answer();
        // Only getCallStatus for DS1 is asked before the talk starts; nothing is hung up.
        assertEquals("[callStatus DS1]", biz.calls.toString());
        assertEquals("[showLoading, startTalk]", view.calls.toString());
    }

    @Test
    public void answerOfAnsweredCallReportsCode() {
        Biz biz = new Biz();
        // With failure set, every Biz call errors; the code 1954 must reach the view unchanged
        // through handleCallError, after hideLoading.
        biz.failure = new VideoIntercomException(1954);
        Recorder view = new Recorder();
        presenter(view, biz).answer();
        assertEquals("[showLoading, hideLoading, handleCallError 1954]", view.calls.toString());
    }

    @Test
    public void rejectHangsUpAndCloses() {
        Biz biz = new Biz();
        Recorder view = new Recorder();
        presenter(view, biz).reject();
        assertEquals("[hangup DS1]", biz.calls.toString());
        // A reject hangs up on the device, then sets call state 1 and hides the loading view.
        assertEquals("[showLoading, setCallState 1, hideLoading]", view.calls.toString());
    }

    @Test
    public void hangupStopsPlayBeforeClosing() {
        Biz biz = new Biz();
        Recorder view = new Recorder();
        presenter(view, biz).hangup();
        assertEquals("[hangup DS1]", biz.calls.toString());
        // A hang-up calls stopAll before setCallState and, unlike reject, never calls hideLoading.
        assertEquals("[showLoading, stopAll, setCallState 1]", view.calls.toString());
    }

    private static VideoIntercomPresenter presenter(Recorder view, Biz biz) {
        // DS1 is the serial every logged Biz call must carry.
        VideoIntercomPresenter presenter = new VideoIntercomPresenter(view, "DS1", 1);
        // Set after construction; the tests rely on the presenter using this field for its calls.
        presenter.biz = biz;
        return presenter;
    }

    /**
     * Calls that are not logged in a test's expectation, such as unlock or the bell voice ones,
     * answer in the same way.
     */
    private static class Biz implements IVideoIntercomBiz {
        final List<String> calls = new ArrayList<>();
        Throwable failure;

        /**
         * The call is logged before the answer is chosen, so it appears even when failing; just
         * emits the value and completes, error emits only the failure.
         */
        private <T> Observable<T> answer(String call, T value) {
            calls.add(call);
            return failure != null ? Observable.<T>error(failure) : Observable.just(value);
        }

        @Override
        public Observable<Object> unlock(int type, String deviceSerial, int channelNo, int lockNo) {
            return answer("unlock " + deviceSerial, new Object());
        }

        @Override
        public Observable<Object> hangup(String deviceSerial) {
            return answer("hangup " + deviceSerial, new Object());
        }

        @Override
        public Observable<GetCallStatusResp> getCallStatus(String deviceSerial) {
            return answer("callStatus " + deviceSerial, new GetCallStatusResp());
        }

        @Override
        public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
            return answer("beelVoice " + deviceSerial, new GetBeelVoiceResp());
        }

        @Override
        public Observable<Object> setBeelVoice(String deviceSerial, int type, int volume) {
            return answer("setBeelVoice " + deviceSerial, new Object());
        }
    }

    /**
     * Each callback appends its name, with its argument where it has one, for example
     * "setCallState 1".
     */
    private static class Recorder implements VideoIntercomContract.View {
        final List<String> calls = new ArrayList<>();

        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void showUnlockSuccess() { calls.add("showUnlockSuccess"); }
        @Override public void showUnlockFailed() { calls.add("showUnlockFailed"); }
        @Override public void showOperationFailed() { calls.add("showOperationFailed"); }
        @Override public void handleCallError(int errorCode) { calls.add("handleCallError " + errorCode); }
        @Override public void setCallState(int state) { calls.add("setCallState " + state); }
        @Override public void startTalk() { calls.add("startTalk"); }
        @Override public void stopAll() { calls.add("stopAll"); }
    }
}
