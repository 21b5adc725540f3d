/*
 * Handles a choice in the more dialog: sensor orientation is restored first, then the chosen mode
 * is logged as a user action where applicable and dispatched. Playback, sharing, settings and
 * instructions go to the agent's controller, while favourites open the agent's own favourite
 * dialog. Unknown modes only restore orientation.
 */
package com.hikvision.hikconnect.liveview.ui;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.widget.LIVE_MORE_MODE;
import com.hikvision.hikconnect.widget.LiveMoreDialog;

import unnamed.AppUserActionEvent;

public final class LiveViewOpAgentMoreItemClickListener
  implements LiveMoreDialog.OnMoreItemClickListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentMoreItemClickListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onItemClick(LIVE_MORE_MODE mode)
  {
    // 4 is SCREEN_ORIENTATION_SENSOR, restored before any branch runs.
    agent.activity.setRequestedOrientation(4);
    switch (mode) {
    case PLAYBACK:
      EzvizLog.log(new AppUserActionEvent(110011));
      agent.controller.onPlayback();
      return;
    case DEVICE_SHARE:
      agent.controller.onDeviceShare();
      return;
    case DEVICE_SETTING:
      EzvizLog.log(new AppUserActionEvent(110002));
      agent.controller.onDeviceSetting();
      return;
    case DEVICE_FAVOURITE:
      EzvizLog.log(new AppUserActionEvent(110022));
      agent.showFavoriteDialog();
      return;
    case INSTRUCTION:
      EzvizLog.log(new AppUserActionEvent(110023));
      agent.controller.onInstruction();
      break;
    default:
      break;
    }
  }
}
