package unnamed;

/**
 * Video intercom screen: the presenter opens the door locks and reports the outcome to the view.
 */
public interface VideoIntercomContract {

    interface View {
        void showLoading();

        void hideLoading();

        void showUnlockSuccess();

        void showUnlockFailed();

        void showOperationFailed();

        void handleCallError(int errorCode);

        void setCallState(int state);

        void startTalk();

        void stopAll();
    }

    interface View2 extends View {
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
