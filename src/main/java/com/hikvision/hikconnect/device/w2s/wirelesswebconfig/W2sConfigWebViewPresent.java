/*
 * Polls two sources side by side to learn when a device is online after wireless setup: the
 * server's device-info lookup for deviceSerial, and the get_device_status.json endpoint under the
 * view's base URL, sent with the stored cookie. A positive server answer calls
 * view.onConfigSuccess, and a set connection flag from the device endpoint calls
 * view.onConfigFailed. A negative answer or an error schedules the same check again after a
 * five-second sleep. A retry is dropped once the view is null or finishing, which is what ends
 * both loops.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import android.content.Context;

import com.videogo.app.BasePresenter;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.pre.http.bean.device.transmission.w2s.W2sStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import unnamed.AppConfig;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class W2sConfigWebViewPresent extends BasePresenter implements W2sConfigWebViewContract.Presenter {
    private Context context;
    private W2sConfigWebViewContract.View2 view;
    /**
     * Package-visible and set by the activity after construction; it must be set before
     * checkOnlineFromServer runs.
     */
    String deviceSerial;

    public W2sConfigWebViewPresent(Context context, W2sConfigWebViewContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    final void checkOnlineFromServer() {
        // defer runs the blocking getDeviceInfo only on subscription, on the schedulers from
        // Utils.applySchedulers. A non-null result means online; a null result or either caught
        // SDK exception gives false, so both reach onNext rather than onError.
        Observable observable = Observable.defer(
                new Func0() {
                    @Override
                    public Object call() {
                        try {
                            LogUtil.log("W2sConfigWebViewPresent", "checkOnlineFromServer deviceSerial : " + deviceSerial);
                            return Observable.just(Boolean.valueOf(CameraMgtCtrl.getDeviceInfo(deviceSerial) != null));
                        } catch (ExtraException extraException) {
                            extraException.printStackTrace();
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(Boolean.FALSE);
                    }
                }
        ).compose(Utils.applySchedulers());
        observable.subscribe(
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions not caught inside the call, such as runtime ones, also lead
                        // to a retry.
                        retryCheckOnlineFromServer();
                    }

                    @Override
                    public void onNext(Object o) {
                        // True ends this loop by reporting success; false polls again.
                        if ((Boolean) o) {
                            view.onConfigSuccess();
                        } else {
                            retryCheckOnlineFromServer();
                        }
                    }
                });
    }

    final void checkOnlineFromW2s() {
        // A base URL "B" gives "B/get_device_status.json".
        final String url = view.getUrl() + "/get_device_status.json";
        RouteApi afconfigApi = RetrofitFactory.getRetrofit(0, RetrofitFactory.BaseUrlType.DEFAULT).create(RouteApi.class);
        LogUtil.log("W2sConfigWebViewPresent", "checkOnlineFromW2s url : " + url);
        // Sends the cookie string last stored by the activity's onPageFinished.
        Observable observable = afconfigApi.checkW2sOnline(url, AppConfig.COOKIE.get()).compose(Utils.applySchedulers());
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                retryCheckOnlineFromW2s();
            }

            @Override
            public void onNext(Object o) {
                W2sStatusResp status = (W2sStatusResp) o;
                // A set connection flag ends this loop through onConfigFailed, reported only while
                // the view is attached; a clear flag polls again.
                if (status.getResult().isEzvizConnectionStatus()) {
                    if (!isViewDetached()) {
                        view.onConfigFailed();
                    }
                } else {
                    retryCheckOnlineFromW2s();
                }
            }
        });
    }

    /**
     * A cleared view or a finishing host both count as detached; each retry and the device
     * endpoint's result report check this first.
     */
    private boolean isViewDetached() {
        return view == null || view.isHostFinishing();
    }

    // Polls the repeater again after five seconds while the view is still alive
    private void retryCheckOnlineFromW2s() {
        if (!isViewDetached()) {
            // The empty subscriber ignores what this step emits; it exists only to sleep and then
            // start the next check on the applied schedulers.
            Observable observable = Observable.defer(new Func0() {
                        @Override
                        public Object call() {
                            try {
                                // An interrupt only cuts the wait short; the check still runs
                                // afterwards.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            checkOnlineFromW2s();
                            return null;
                        }
                    }
            ).compose(Utils.applySchedulers());
            observable.subscribe(
                    new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    // Polls the server again after five seconds while the view is still alive
    private void retryCheckOnlineFromServer() {
        // Same five-second delay as the device retry, so a device that stays offline is looked up
        // about every five seconds plus the lookup time.
        if (!isViewDetached()) {
            Observable observable = Observable.defer(new Func0() {
                        @Override
                        public Object call() {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The view is checked only when the retry is scheduled, so one more
                            // lookup can still run after the activity starts finishing.
                            checkOnlineFromServer();
                            return null;
                        }
                    }
            ).compose(Utils.applySchedulers());
            observable.subscribe(
                    new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }
}
