/*
 * What a holder needs from its owner: device info, the activity, time zone data, and
 * dispatchAction for sending it requests.
 */
package unnamed;

import be.quanovik.accesscontrol.utils.TimeZoneData;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;

public interface DeviceDetailHost
{
    void dispatchAction(RequestCode requestCode, DeviceHolder deviceHolder);
    
    DeviceInfoEx getDeviceInfo();

    BaseActivity getActivity();

    TimeZoneData getTimeZoneData();
}
