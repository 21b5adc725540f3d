/*
 * Declares the guest-account calls: whether guest use is enabled, registering a guest, turning a
 * guest into a named account, and requesting a check code for a phone.
 */
package com.videogo.pre.biz.tourist;

import com.videogo.pre.http.bean.tourist.TouristFormalizeResp;
import com.videogo.pre.http.bean.tourist.TouristRegisterResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;

import rx.Observable;

public interface ITouristBiz {
    Observable<Boolean> getEnable();

    Observable<TouristRegisterResp> regist(String startvalue, String terminalInfo);

    Observable<TouristFormalizeResp> formalize(String userName, String key, String verifyCode);

    Observable<GetVercodeResp> getCheckcode(String phone);
}
