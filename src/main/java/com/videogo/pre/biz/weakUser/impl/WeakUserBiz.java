/*
 * Serves guest (weak) account requests through UserApi. The area check is reduced to its open
 * flag, validation to a bare completion signal, and a device's weak-user list to a new list.
 */
package com.videogo.pre.biz.weakUser.impl;

import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.WeakUserResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * weakUserList is not part of IWeakUserBiz, so code holding the interface from BizFactory must
 * cast to this class to reach it.
 */
public class WeakUserBiz implements IWeakUserBiz {

    @Override
    public Observable<Boolean> openWeakUser() {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).openWeakUser().map(new Func1<WeakUserResp, Boolean>() {
            @Override
            public Boolean call(WeakUserResp weakUserResp) {
                return weakUserResp.open;
            }
        });
    }

    @Override
    public Observable<BaseResp> weakRegister(int areaId) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).weakRegister(areaId);
    }

    @Override
    public Observable<Void> weakValidate() {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).weakValidate().map(new Func1<BaseResp, Void>() {
            @Override
            public Void call(BaseResp baseResp) {
                // Emits one null per reply, so subscribers see only success or error; the reply
                // content is dropped.
                return null;
            }
        });
    }

    /**
     * 设备的弱账号列表
     */
    public Observable<List<WeakCameraUser>> weakUserList(String deviceSerial) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).weakUserList(deviceSerial).map(new Func1<WeakUserResp, List<WeakCameraUser>>() {
            @Override
            public List<WeakCameraUser> call(WeakUserResp weakUserResp) {
                // A new list is made each time, and it is empty when the reply carries no
                // weakUsers, so callers never get null.
                List<WeakCameraUser> list = new ArrayList<WeakCameraUser>();
                if (weakUserResp.weakUsers != null) {
                    list.addAll(weakUserResp.weakUsers);
                }
                return list;
            }
        });
    }
}
