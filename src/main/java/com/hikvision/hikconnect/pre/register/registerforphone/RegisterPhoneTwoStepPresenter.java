package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Holds the view for the two subscribers below, which call it through this presenter.
 */
public class RegisterPhoneTwoStepPresenter extends BasePresenter implements RegisterPhoneTwoStepContract.Presenter {
    /**
     * Package-private so the subscribers in this package can reach the view directly.
     */
    RegisterPhoneTwoStepContract.View2 view;
    IRegisterBiz registerBiz;

    public RegisterPhoneTwoStepPresenter(RegisterPhoneTwoStepContract.View2 view) {
        this.view = view;
        this.registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    /**
     * Sends the register code to the phone again; GetCodeSubscriber restarts the countdown.
     */
    public void getVerifyCode(String phone) {
        subscribeIoObserveMain(registerBiz.getVerCodeForRegister(phone, null, null), new GetCodeSubscriber(this));
    }

    /**
     * Checks the code the user typed; VerifyCodeSubscriber moves on to step three.
     */
    public void verifyPhoneCode(String phone, String code) {
        subscribeIoObserveMain(registerBiz.validatePhoneCode(phone, code), new VerifyCodeSubscriber(this));
    }

}
