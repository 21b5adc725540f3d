/*
 * Wraps the registration requests of the user API on the default Retrofit. saveArea reduces its
 * reply to the area domain, and the code and validation calls return replies unchanged.
 * registerUser sends the MD5 of the password together with the device's hardware code and model.
 * On success it saves the user name, the plain password, an empty region and a login type derived
 * from regType.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.bean.user.SaveAreaResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import rx.functions.Action1;
import rx.functions.Func1;
import unnamed.LocalInfo;
import rx.Observable;

public class RegisterBiz implements IRegisterBiz {

    @Override
    public Observable<String> saveArea(String markId) {
        // Emits only areaDomain from the reply; any other fields are dropped.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).saveArea(markId).map(new Func1<SaveAreaResp, String>() {
            @Override
            public String call(SaveAreaResp saveAreaResp) {
                return saveAreaResp.areaDomain;
            }
        });
    }

    @Override
    public Observable<GetVercodeResp> getEmailVerCode(String email, String areaId, String verType) {
        // The three arguments are passed straight to the API.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).getEmailVerCode(email, areaId, verType);
    }

    @Override
    public Observable<GetVercodeResp> getVerCodeForRegister(String phoneNumber, String regionId, String registerType) {
        UserApi api = RetrofitFactory.getDefaultRetrofit().create(UserApi.class);
        // Forwards phoneNumber, regionId and registerType in that order.
        return api.getVerCodeForRegister(phoneNumber, regionId, registerType);
    }

    @Override
    public Observable<BaseResp> validatePhoneCode(String regionId, String phoneCode) {
        // Forwards regionId and phoneCode in that order.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).validatePhoneCode(regionId, phoneCode);
    }

    @Override
    public Observable<RegisterResp> registerUser(final String userName, final String password, int isSafePrivacy, String smsCode, String regionCode, String randomStr, int accountType, String version, String ostype, String registerChannel, String graphCode, final String areaId, final int regType) {
        final UserApi api = RetrofitFactory.getDefaultRetrofit().create(UserApi.class);
        String hardwareCode = LocalInfo.getInstance().getHardwareCode();
        String hardwareModel = LocalInfo.getInstance().getEncodedHardwareModel();
        // The password is hashed with MD5 before sending. The hardware code and encoded model come
        // from LocalInfo at call time, not from the arguments.
        return api.registerUser(userName, MD5Util.md5(password), isSafePrivacy, smsCode, regionCode, randomStr, accountType, hardwareCode, hardwareModel, version, ostype, registerChannel, graphCode, areaId, regType)
                .doOnNext(new Action1<RegisterResp>() {
                    @Override
                    public void call(RegisterResp registerResp) {
                        // The registered name signs in as it is: areaId is the account's area,
                        // not a telephone code to put before the name.
                        saveUserData(userName, password, "", regType);
                    }
                });
    }

    @Override
    public Observable<RegisterResp> registerTouristUser(Integer accoutType) {
        MD5Util.md5Salt(LocalInfo.getInstance().getHardwareCode() + Math.random() * 1000000).substring(0, 16);
        RetrofitFactory.getDefaultRetrofit().create(UserApi.class);
        LocalInfo.getInstance().getEncodedHardwareModel();
        return null;
    }

    /**
     * 注册成功后保存对应的userName和password，以及是否有国家号
     */
    private void saveUserData(String userName, String password, String regonInfo, int accountType) {
        LocalInfo localInfo = LocalInfo.getInstance();
        if (null != localInfo) {
            localInfo.setUserName(userName);
            LocalInfo.setSessionKey(password);
            localInfo.setRegonInfo(regonInfo);
            // Only accountType 1 gives login type 1; every other value, such as 0 or 2, gives
            // login type 2.
            if (accountType == 1) {
                localInfo.setLoginType(1);
            } else {
                localInfo.setLoginType(2);
            }
        }
    }
}
