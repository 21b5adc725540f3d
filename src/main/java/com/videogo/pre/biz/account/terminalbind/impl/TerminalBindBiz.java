/*
 * Implements terminal binding by passing each call straight to the matching UserApi request, built
 * from the default Retrofit on every call. Replies and errors are not mapped.
 */
package com.videogo.pre.biz.account.terminalbind.impl;

import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Observable;

public class TerminalBindBiz implements ITerminalBindBiz {

    @Override
    public Observable<BaseResp> terminalBindValidateByPhoneOrEmail(String userId, String password, int type, boolean byEmail) {
        // byEmail is sent as the form text true or false.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).terminalBindValidateByPhoneOrEmail(userId, password, type, byEmail);
    }

    @Override
    public Observable<BaseResp> terminalBind(String validateCode, String hardwareCode, String hardwareModel) {
        // hardwareCode reaches the server as the featureCode form field.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).terminalBind(validateCode, hardwareCode, hardwareModel);
    }

    @Override
    public Observable<BaseResp> deleteBindTerminals(String userName, String password, String terminalCode, String hardwareCode) {
        // Here too hardwareCode is sent as featureCode, beside terminalCode.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).deleteBindTerminals(userName, password, terminalCode, hardwareCode);
    }
}
