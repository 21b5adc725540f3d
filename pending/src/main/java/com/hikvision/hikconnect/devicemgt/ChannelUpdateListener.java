/*
 * Handles the asynchronous channel-update result for DeviceSettingActivity. It stores the channel
 * list on the activity and signals when any channel reports a code other than 0 or 128. It
 * refreshes the channel state on both success and error.
 */
package com.hikvision.hikconnect.devicemgt;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.videogo.pre.model.device.ChanelUpdateInfo;

import java.util.List;

final class ChannelUpdateListener extends AsyncListener {
  ChannelUpdateListener(final DeviceSettingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onResult(Object value, From from) {
    final List<ChanelUpdateInfo> result = (List<ChanelUpdateInfo>) value;
    final DeviceSettingActivity ac = activity;
    ac.channelList = result;
    for (ChanelUpdateInfo localChanelUpdateInfo : result) {
      // The loop breaks at the first matching channel, so onChannelUpdateFound runs at most once
      // per result.
      if ((localChanelUpdateInfo.getCode() != 0) && (localChanelUpdateInfo.getCode() != 128)) {
        ac.onChannelUpdateFound();
        break;
      }
    }
    // Runs whether or not a channel matched.
    activity.refreshChannelState();
  }

  @Override
  public final void onError(Object value) {
    activity.refreshChannelState();
  }

  final DeviceSettingActivity activity;
}
