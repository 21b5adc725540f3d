/*
 * Sends the phone registration request through the register business object from BizFactory and
 * reports the result to the View2 it was built with. registerByPhone shows loading, then passes
 * the request observable and a Subscriber to subscribeIoObserveMain. An emitted item opens the
 * welcome screen, completion or error hides loading, and an error also hands a code to the view.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

public class RegisterPhoneThreeStepPresenter extends BasePresenter
        implements RegisterPhoneThreeStepContract.Presenter {

    RegisterPhoneThreeStepContract.View2 view;

    IRegisterBiz registerBiz;

    public RegisterPhoneThreeStepPresenter(RegisterPhoneThreeStepContract.View2 view) {
        this.view = view;
        this.registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    public void registerByPhone(String userName, String password, int clientType, String phoneNo, String phoneNoCode, int areaDomain) {
        view.showLoading();
        // phoneNoCode carries the SMS code from the previous step, and areaDomain is sent as its
        // decimal string, so area id 3 becomes "3".
        subscribeIoObserveMain(registerBiz.registerUser(userName, password,
                clientType, null, phoneNo, phoneNoCode, 0,
                null, null, null, null, areaDomain+"", 1), new Subscriber() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A VideoGoNetSDKException carries a server error code that is passed to the view.
                // Any other failure, such as a network timeout, is reported with code 0.
                int errorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.handleRegisterFail(errorCode);
            }

            @Override
            public void onNext(Object o) {
                // Any emitted item counts as success; loading is hidden afterwards by onCompleted,
                // not here.
                view.openWelcomeActivity();
            }
        });
    }
}
