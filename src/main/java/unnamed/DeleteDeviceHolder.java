/*
 * Clickable row that asks the user to confirm. On confirmation it logs a delete statistic and asks
 * the host to act on request code 13, passing this holder. refreshView only attaches the click
 * listener and never changes visibility.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

public final class DeleteDeviceHolder extends BaseDeviceHolder implements View.OnClickListener
{
    public DeleteDeviceHolder(DeviceDetailHost host, View view)
    {
        super(host, view);
    }

    @Override
    public void refreshView()
    {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        final Activity activity = presenter.getActivity();
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        // Without device info the click does nothing and no dialog appears.
        if (deviceInfo == null)
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.detail_del_device_btn_tip));
        // The cancel handler is empty; the dialog closes on its own when a button is pressed.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                OpenService.OAuthType oAuthType = OpenService.OAuthType.getOAuthType(LocalInfo.getInstance().oauthToken);
                if (oAuthType != null)
                {
                    oAuthType.ordinal();
                }
                HikStat.onEvent(HikAction.DD_delete);
                // Checked again because onDestroy may have cleared the host while the dialog was
                // open.
                if (presenter != null)
                {
                    // The host handles code 13; this holder only passes itself as the source.
                    presenter.dispatchAction(new RequestCode(13), DeleteDeviceHolder.this);
                }
            }
        }).show();
    }
}
