/*
 * Dialog button handler that repeats an unlock for the lock index it was built with (0 for the
 * first lock, 1 for the second) through the agent's controller.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.DialogInterface;

public final class LiveViewOpAgentUnlockRetryListener
  implements DialogInterface.OnClickListener
{
  final LiveViewOpAgent agent;
  final int type;

  public LiveViewOpAgentUnlockRetryListener(LiveViewOpAgent agent, int type)
  {
    this.agent = agent;
    this.type = type;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    agent.controller.onUnlockClick(type);
  }
}
