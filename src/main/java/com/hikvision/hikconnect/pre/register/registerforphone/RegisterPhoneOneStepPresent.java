package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * The activity reads view and registerBiz directly through these package fields to request the
 * code.
 */
public class RegisterPhoneOneStepPresent extends BasePresenter implements RegisterPhoneOneStepContract.Presenter {

    RegisterPhoneOneStepContract.View2 view;
    IRegisterBiz registerBiz;

    public RegisterPhoneOneStepPresent(RegisterPhoneOneStepContract.View2 view2) {
        view = view2;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

}
