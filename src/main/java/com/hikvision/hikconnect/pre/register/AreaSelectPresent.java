/*
 * Holds the area screen's view and a register business object from BizFactory; AreaSelectActivity
 * reads both fields directly to show loading and save the area.
 */
package com.hikvision.hikconnect.pre.register;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

import unnamed.AreaSelectContract;

public class AreaSelectPresent extends BasePresenter implements AreaSelectContract.Presenter {

    IRegisterBiz registerBiz;
    AreaSelectContract.View view;

    public AreaSelectPresent(AreaSelectContract.View view) {
        this.view = view;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

}
