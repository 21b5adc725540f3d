package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;

/**
 * Search of a device by serial and its adding with the verify code. Java, so that each screen
 * states for itself whether the device arguments may be null.
 */
public interface DeviceAuthContract {
    interface DeviceAuthPresenter extends BaseContract.Presenter {
        /** Returns false when the password fails the local check. */
        boolean checkPassword(String password);

        void submitSerial(String serial);

        void addDeviceWithCredentials(SearchDeviceInfo searchDeviceInfo, String userName, String password);
    }

    interface DeviceAuthView<T> extends BaseContract.View2<T> {
        void showDevice(DeviceInfoEx deviceInfo);

        void showAddDevice(SearchDeviceInfo searchDeviceInfo);

        void showSearchDevice(SearchDeviceInfo searchDeviceInfo);

        void showErrorTip(int errorCode);

        void onCancel2();

        void showProgressValue(int progress);

        void showStep(int step);
    }
}
