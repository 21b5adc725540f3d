/*
 * When the more dialog closes, hands screen orientation back to the sensor; value 4 is
 * SCREEN_ORIENTATION_SENSOR.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.DialogInterface;

public final class LiveViewOpAgentMoreDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentMoreDialogDismissListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    agent.activity.setRequestedOrientation(4);
  }
}
