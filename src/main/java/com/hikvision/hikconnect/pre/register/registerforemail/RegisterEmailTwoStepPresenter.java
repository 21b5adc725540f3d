package com.hikvision.hikconnect.pre.register.registerforemail;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * The activity reads view and registerBiz directly through these package fields to start
 * validation.
 */
public class RegisterEmailTwoStepPresenter extends BasePresenter implements RegisterEmailTwoStepContract.Presenter {

    RegisterEmailTwoStepContract.View2 view;
    IRegisterBiz registerBiz;

    public RegisterEmailTwoStepPresenter(RegisterEmailTwoStepContract.View2 view2) {
        view = view2;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

}
