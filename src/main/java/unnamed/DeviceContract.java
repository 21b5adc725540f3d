/*
 * Presenter and view contract for the device screens. The presenter side adds nothing to
 * BaseContract.Presenter. The view side lists 26 callbacks for results, errors, progress and
 * loading state, and 15 of them take the DeviceHolder as an argument.
 */
package unnamed;

import be.quanovik.accesscontrol.utils.TimeZoneData;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;

import java.util.List;

public interface DeviceContract {

    interface ContractPresenter extends BaseContract.Presenter {
    }

    interface ContractView extends BaseContract.View2 {
        void onStatusChanged(DeviceHolder holder, int isOnline);

        void onItemUpdated(DeviceHolder holder, int position);

        void showErrorCode(int errorCode);

        void showMessage(String message);

        void onItemRemoved(DeviceHolder holder, int position);

        void onDeviceSelected(DeviceHolder holder);

        void onDeviceSelectedForEdit(DeviceHolder holder);

        /**
         * The time zone data and an error code arrive together in this one callback.
         */
        void onTimeZoneUpdated(DeviceHolder holder, TimeZoneData data, int errorCode);

        void showSwitchStatuses(List<DeviceSwitchStatus> list);

        void onSwitchChanged(DeviceHolder holder, int type);

        void onDeviceRefresh(DeviceHolder holder);

        void onSwitchError(int errorCode);

        void onDeviceDeleted(DeviceHolder holder);

        /**
         * Besides the update list, a flag tells whether the channel list itself changed.
         */
        void onChannelListUpdated(DeviceHolder holder, List<ChanelUpdateInfo> list, boolean channelListChange);

        void showChannelError(int channelNo, int errorCode);

        void showChannelState(int position, int isEncrypt);

        void showChannelSwitch(int position);

        void onDeviceUpdated(DeviceHolder holder, int currentPage);

        void onChannelUpdated(DeviceHolder holder, int currentPage, int channelNoLocal);

        void onDeviceStatusChanged(DeviceHolder holder, int errorCode);

        void onDeviceRemoved(DeviceHolder holder, int position);

        void onItemChecked(DeviceHolder deviceForEditHolder, int position);

        /**
         * Delete progress is a single index, whereas save progress below comes as current out of
         * total.
         */
        void onDeleteProgress(int index);

        void onSaveProgress(int current, int total);

        /**
         * Loading display has its own pair of calls that take no arguments.
         */
        void showLoading();

        void hideLoading();
    }
}
