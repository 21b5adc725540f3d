/*
 * Holds the view and a register business object from BizFactory; ValidateCodeSubscriber turns the
 * validation result into calls on the view.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import rx.Subscriber;

public class RegisterEmailTwoStepPresenter extends BasePresenter implements RegisterEmailTwoStepContract.Presenter {

    /**
     * The activity reads both fields directly when it starts validation.
     */
    RegisterEmailTwoStepContract.View2 view;
    IRegisterBiz registerBiz;

    public RegisterEmailTwoStepPresenter(RegisterEmailTwoStepContract.View2 view2) {
        view = view2;
        registerBiz = BizFactory.create(IRegisterBiz.class);
    }

    static final class ValidateCodeSubscriber extends Subscriber {
        final RegisterEmailTwoStepPresenter presenter;

        ValidateCodeSubscriber(RegisterEmailTwoStepPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Any emitted item counts as success; its value is not examined. The dialog closes later,
         * in onCompleted.
         */
        public final void onNext(Object result) {
            this.presenter.view.navigateToNextStep();
        }

        public final void onCompleted() {
            this.presenter.view.dismissWaitingDialog();
        }

        /**
         * Closes the waiting dialog before showing the error; the throwable must be a
         * VideoGoNetSDKException, because it is cast to read the code.
         */
        public final void onError(Throwable e) {
            this.presenter.view.dismissWaitingDialog();
            this.presenter.view.showError(((VideoGoNetSDKException)e).getErrorCode());
        }
    }
}
