/*
 * Row shown only for an online device whose category is "DS-K"; a click opens the entrance
 * password screen for that device.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;

public final class EntranceGuardHolder extends BaseDeviceHolder implements View.OnClickListener
{
    public EntranceGuardHolder(DeviceDetailHost host, View view)
    {
        super(host, view);
    }

    @Override
    public void refreshView()
    {
        // With no host, for example after onDestroy, the row's visibility is left untouched.
        if (presenter == null)
        {
            return;
        }

        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null)
        {
            return;
        }
        if (deviceInfo.deviceCategory.equals("DS-K") && deviceInfo.isOnline())
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any other category, or an offline DS-K device, hides the row.
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v)
    {
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        BaseActivity activity = presenter.getActivity();

        if (null != deviceInfo)
        {
            Intent intent = new Intent(activity, EntracePwdOperateActivity.class);
            // The device serial goes under this key, whereas the other holders put getDeviceId
            // there.
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            activity.startActivity(intent);
        }
    }
}
