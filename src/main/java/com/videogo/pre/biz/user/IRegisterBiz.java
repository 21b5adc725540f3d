package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;

import rx.Observable;

/**
 * 用户注册业务接口
 */
public interface IRegisterBiz {

    /**
     * 保存区域，返回区域域名
     */
    Observable<String> saveArea(String areaId);

    /**
     * 获取邮箱验证码
     */
    Observable<GetVercodeResp> getEmailVerCode(String email, String areaId, String verType);

    /**
     * 获取短信注册验证码
     */
    Observable<GetVercodeResp> getVerCodeForRegister(String phone, String areaId, String registerType);

    /**
     * 短信注册校验验证码是否正确
     */
    Observable<BaseResp> validatePhoneCode(String phone, String vercode);

    /**
     * 用户注册
     */
    Observable<RegisterResp> registerUser(String userName, String password, int isSafePrivacy, String smsCode, String regionCode, String randomStr, int accountType, String version, String ostype, String registerChannel, String graphCode, String areaId, int regType);

    /**
     * 游客注册
     */
    Observable<RegisterResp> registerTouristUser(Integer netType);
}
