/*
 * Row shown only for an online device with more than one channel. A click logs user action 140027
 * and opens the multi-channel screen for the device id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.camera.MultiChannelActivity;
import com.videogo.device.DeviceInfoEx;

public final class MultiChannelHolder extends BaseDeviceHolder implements View.OnClickListener
{
    public MultiChannelHolder(DeviceDetailHost host, View view)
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
        // Device info isn't null-checked here, so the host must already hold it when the row
        // refreshes. A one-channel or offline device hides the row.
        if (deviceInfo.isOnline() && deviceInfo.getChannelNumber() > 1)
        {
            view.setVisibility(View.VISIBLE);
            // The listener is attached only in the visible branch.
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view)
    {
        EzvizLog.log(new AppUserActionEvent(140027));
        Activity activity = presenter.getActivity();
        Intent intent = new Intent(activity, MultiChannelActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.getDeviceInfo().getDeviceId());
        activity.startActivity(intent);
    }
}
