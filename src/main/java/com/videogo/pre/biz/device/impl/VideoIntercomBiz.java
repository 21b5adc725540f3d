/*
 * Drives door-station calls through DeviceApi. unlock, hangup and setBeelVoice cast their replies
 * to Object, so callers learn only completion or failure. getCallStatus alone rewrites cloud
 * errors into VideoIntercomException, so callers can branch on a result code.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;

public class VideoIntercomBiz implements IVideoIntercomBiz {

    private DeviceApi api() {
        return RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<Object> unlock(int type, String deviceSerial, int channelNo, int lockNo) {
        // cast(Object.class) only widens the type; the BaseResp value itself is still emitted.
        return api().unlock(type, deviceSerial, channelNo, lockNo).cast(Object.class);
    }

    @Override
    public Observable<Object> hangup(String deviceSerial) {
        return api().hangup(deviceSerial).cast(Object.class);
    }

    @Override
    public Observable<GetCallStatusResp> getCallStatus(String deviceSerial) {
        // Errors from the other methods in this class pass through unchanged.
        return api().getCallStatus(deviceSerial).onErrorResumeNext(e -> Observable.error(intercomError(e)));
    }

    /**
     * A cloud error as the call's callers read it: the cloud's own result code (1952 the call was
     * refused or ended, 1954 answered already), or the app's code where the request itself failed.
     */
    private static Throwable intercomError(Throwable e) {
        // Any other error type is passed back untouched.
        if (!(e instanceof VideoGoNetSDKException)) {
            return e;
        }
        VideoGoNetSDKException error = (VideoGoNetSDKException) e;
        Object body = error.getObject();
        // For example, a failure whose attached body is a BaseResp with resultCode 1954 yields
        // VideoIntercomException(message, 1954). Without a BaseResp body, the exception's own
        // error code is used.
        return new VideoIntercomException(error.getMessage(),
                body instanceof BaseResp ? ((BaseResp) body).resultCode : error.getErrorCode());
    }

    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
        return api().getBeelVoice(deviceSerial);
    }

    @Override
    public Observable<Object> setBeelVoice(String deviceSerial, int type, int volume) {
        // volume becomes the auOut form field.
        return api().setBeelVoice(deviceSerial, type, volume).cast(Object.class);
    }
}
