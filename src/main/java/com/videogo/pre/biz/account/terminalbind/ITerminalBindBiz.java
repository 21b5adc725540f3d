package com.videogo.pre.biz.account.terminalbind;

import com.videogo.pre.http.bean.BaseResp;

import rx.Observable;

/**
 * Binding the handset (terminal) to the account.
 */
public interface ITerminalBindBiz {

    /**
     * 发送终端绑定验证码（短信或邮箱）
     */
    Observable<BaseResp> terminalBindValidateByPhoneOrEmail(String userId, String password, int type, boolean byEmail);

    /**
     * 用验证码绑定终端
     */
    Observable<BaseResp> terminalBind(String validateCode, String hardwareCode, String hardwareModel);

    /**
     * 删除已绑定终端
     */
    Observable<BaseResp> deleteBindTerminals(String userName, String password, String terminalCode, String hardwareCode);
}
