package com.hikvision.hikconnect.liveview.ui;

import android.content.DialogInterface;

public final class LiveViewOpAgentUnlockCancelListener
  implements DialogInterface.OnClickListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentUnlockCancelListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Cancel after a failed unlock: the dialog closes and no retry is sent.
    dialog.dismiss();
  }
}
