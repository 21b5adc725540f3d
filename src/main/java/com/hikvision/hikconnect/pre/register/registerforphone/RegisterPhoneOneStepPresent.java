/*
 * Holds the view and a register business object from BizFactory; RequestCodeSubscriber maps the
 * outcome of the code request onto calls on the view.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import rx.Subscriber;

public class RegisterPhoneOneStepPresent extends BasePresenter implements RegisterPhoneOneStepContract.Presenter {

    RegisterPhoneOneStepContract.View2 view;
    IRegisterBiz registerBiz;

    public RegisterPhoneOneStepPresent(RegisterPhoneOneStepContract.View2 view2) {
        view = view2;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    static final class RequestCodeSubscriber extends Subscriber {
        final RegisterPhoneOneStepPresent presenter;

        RequestCodeSubscriber(RegisterPhoneOneStepPresent presenter) {
            this.presenter = presenter;
        }

        /**
         * Any emitted item moves to the next step and its value is not read; the dialog closes
         * afterwards, in onCompleted.
         */
        public final void onNext(Object result) {
            this.presenter.view.navigateToNextStep();
        }

        public final void onCompleted() {
            this.presenter.view.dismissWaitingDialog();
        }

        /**
         * Shows the error before closing the waiting dialog; the throwable is cast to
         * VideoGoNetSDKException to read the code.
         */
        public final void onError(Throwable e) {
            this.presenter.view.showError(((VideoGoNetSDKException)e).getErrorCode());
            this.presenter.view.dismissWaitingDialog();
        }
    }
}
