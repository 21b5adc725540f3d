/*
 * Logs a user in through the user API and rejects any reply that has no session id. It then
 * spreads the login data across shared app state and services. The returned Observable does
 * nothing until it is subscribed. All side effects run in doOnNext, after the session check in
 * flatMap. saveData separately records credentials and login type in LocalInfo, and
 * convert2SdkUserInfo copies server user fields into a UserInfo.
 */
package com.videogo.pre.biz.user.impl;

import android.app.Application;
import android.text.TextUtils;

import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.data.variable.CommonVariables;
import com.videogo.eventbus.LoginEvent;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.LoginResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.LoginInfo;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.MD5Util;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

import rx.functions.Action1;
import unnamed.AppConfig;
import unnamed.CloudFileClient;
import rx.functions.Func1;
import unnamed.LocalInfo;
import rx.Observable;
import unnamed.PreRealPlayHelper;
import unnamed.TimeLimitOperator;
import unnamed.UserInfoManager;

public class LoginBiz implements ILoginBiz {
    /**
     * Shared LocalInfo singleton, captured when the object is built; login and saveData both read
     * and write it.
     */
    LocalInfo mLocalInfo = LocalInfo.getInstance();

    @Override
    public Observable<LoginInfo> login(final String userName, final String password, String verifyCode, boolean isTimeout) {
        UserApi api = RetrofitFactory.getDefaultRetrofit().create(UserApi.class);
        String oauthToken = LocalInfo.getInstance().oauthToken;
        // The request also carries the hardware code, the encoded hardware model, the stored oauth
        // token and an empty string. With no token (null or ""), the password is sent as its MD5;
        // with a token, it is sent unchanged.
        Observable<LoginResp> observable = api.login(userName, TextUtils.isEmpty(oauthToken) ? MD5Util.md5(password) : password, verifyCode, mLocalInfo.getHardwareCode(), "", mLocalInfo.getEncodedHardwareModel(), oauthToken);
        if (isTimeout) {
            // Only when isTimeout is true is the request lifted through TimeLimitOperator, with
            // seconds as the unit, on the computation scheduler.
            observable = observable.lift(new TimeLimitOperator(TimeUnit.SECONDS, Schedulers.computation()));
        }
        return observable.flatMap(new Func1<LoginResp, Observable<LoginInfo>>() {
            @Override
            public Observable<LoginInfo> call(LoginResp loginResp) {
                // TextUtils.isEmpty covers both null and "". Such a reply becomes an error with
                // code 101069, so subscribers get onError and none of the doOnNext side effects
                // run.
                if (TextUtils.isEmpty(loginResp.loginInfo.getSessionId())) {
                    try {
                        throw new VideoGoNetSDKException("session is null", 101069);
                    } catch (VideoGoNetSDKException e) {
                        return Observable.error(e);
                    }
                }
                // The user id comes on the outer response, so it is copied into loginInfo before
                // it is emitted.
                loginResp.loginInfo.setUserId(loginResp.userId);
                return Observable.just(loginResp.loginInfo);
            }
        }).doOnNext(new Action1<LoginInfo>() {
            @Override
            public void call(LoginInfo loginInfo) {
                CloudFileClient.getInstance().setSessionId(loginInfo.getSessionId());
                CommonVariables.userId.put(loginInfo.getUserId());
                UserDto user = loginInfo.getUserDto();
                UserInfo userInfo = convert2SdkUserInfo(user);
                // convert2SdkUserInfo does not set the user id, so it is filled in here from
                // loginInfo.
                userInfo.setUserId(loginInfo.getUserId());
                UserInfoManager.getInstance().setUserInfo(userInfo);
                mLocalInfo.cloudServiceShield = loginInfo.getCloudserviceShield();
                // Domain address and server URL are replaced with the values for the user's area
                // from the DTO.
                mLocalInfo.setDomainAddress(loginInfo.getUserDto().getAreaDomain());
                mLocalInfo.serverUrl = loginInfo.getUserDto().getHttpDomain();
                AppConfig.areaInfoHolder.set(user.getAreaInfo());
                AppConfig.areaIdHolder.set(Integer.valueOf(user.getAreaId()));
                // The event is posted only after the session, user info, domain and area holders
                // are updated, so those values are already in place.
                EventBus.getDefault().post(new LoginEvent((byte) 0));
                EzvizLog.login(loginInfo.getUserId(), loginInfo.getSessionId());
                mLocalInfo.pendingUpdate = true;
                // Receives userName and password exactly as passed to login, not the MD5 form that
                // may have been sent.
                mLocalInfo.onTouristLogin(loginInfo.getUserDto().getIndexCode(), userName, password);
                if (mLocalInfo.messagePush) {
                    AndroidpnUtils.startPush(mLocalInfo.appContext);
                }
                // The application context is cast to Application for PreRealPlayHelper.
                PreRealPlayHelper.getInstance((Application) mLocalInfo.appContext).startCachePreRealPlay();
            }
        });
    }

    @Override
    public Observable<BaseResp> bind(String old, String userName, String password, String phoneLoginVercode, String msgRandomCode) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).bind(old, userName, password, phoneLoginVercode, MD5Util.md5(msgRandomCode));
    }

    @Override
    public void saveData(String userName, String password, String oauthToken, String areaId) {
        // The password goes into the static session key. A non-empty areaId is stored as region
        // info with login type 1; null or "" stores "" with type 2. For example, areaId "5" gives
        // ("5", 1), and "" gives ("", 2).
        if (null != mLocalInfo) {
            mLocalInfo.setUserName(userName);
            LocalInfo.setSessionKey(password);
            mLocalInfo.setOauthToken(oauthToken);
            if (null != areaId && !areaId.equals("")) {
                mLocalInfo.setRegonInfo(areaId);
                mLocalInfo.setLoginType(1);
            } else {
                mLocalInfo.setRegonInfo("");
                mLocalInfo.setLoginType(2);
            }
        }
    }

    /**
     * A null dto yields an empty UserInfo, not null. Several fields change name on the way: the
     * index code becomes the user name, the category becomes the user type, the home title becomes
     * the nick name, and the DTO's user type becomes the microportal value.
     */
    public static UserInfo convert2SdkUserInfo(UserDto dto) {
        UserInfo info = new UserInfo();
        if (dto == null)
            return info;
        info.setCompanyAddress(dto.getCompanyAddress());
        info.setContact(dto.getContact());
        info.setEmail(dto.getEmail());
        info.setFixedPhone(dto.getFixedPhone());
        info.setLocation(dto.getLocation());
        info.setPhone(dto.getPhone());
        info.setUserName(dto.getIndexCode());
        info.setUserType(dto.getCategory());
        info.setNickName(dto.getHomeTitle());
        info.setAvaterPath(dto.getAvatarPath());
        info.setUserMicroportal(dto.getUserType());
        info.setAreaId(dto.getAreaId());
        info.setAreaInfo(dto.getAreaInfo());
        return info;
    }

}
