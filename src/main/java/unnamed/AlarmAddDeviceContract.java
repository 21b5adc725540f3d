package unnamed;

/**
 * Adding a detector or a sub device to an alarm host: the waiting dialog and the outcome of each
 * request.
 */
public class AlarmAddDeviceContract {
    public interface View2 extends BaseContract.View2 {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void onAddDefendSuccess();

        void onAddDefendFail(int errorCode);

        void onAddDeviceSuccess();

        void onAddDeviceFail(int errorCode, int deviceType);
    }

    public interface Presenter extends BaseContract.Presenter {
    }
}
