/*
 * Row shown and made clickable only for an online W2S device; a click opens the wireless config
 * screen with config type 1 and the device id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

/**
 * W2S 无线配置
 */
public final class W2sWirelessConfigHolder extends BaseDeviceHolder implements View.OnClickListener
{
    public W2sWirelessConfigHolder(DeviceDetailHost host, View view)
    {
        super(host, view);
    }

    @Override
    public void refreshView()
    {
        if (presenter == null)
        {
            return;
        }

        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null)
        {
            return;
        }

        DeviceModel model = deviceInfo.getDeviceModel();
        // With no host, info or model the method returns before touching visibility, so the row
        // keeps whatever visibility it had.
        if (model == null)
        {
            return;
        }

        // Any other model, or an offline W2S device, hides the row without attaching the listener.
        if (model != DeviceModel.W2S || !deviceInfo.isOnline())
        {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        Activity activity = presenter.getActivity();
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        // Checked again at click time; without info nothing opens.
        if (deviceInfo == null)
        {
            return;
        }

        Intent intent = new Intent(activity, W2sWireLessConfigActivity.class);
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", 1);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
        activity.startActivity(intent);
    }
}
