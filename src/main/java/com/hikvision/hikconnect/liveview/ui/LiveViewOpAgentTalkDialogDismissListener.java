/*
 * When the talk type dialog closes without a selection, turns the talk button back on, since
 * onClick disabled it on tap; the agent's dialog reference is cleared either way.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.content.DialogInterface;

public final class LiveViewOpAgentTalkDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentTalkDialogDismissListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    if (agent.talkTypeDialog != null && !agent.talkTypeDialog.selected) {
      agent.mLiveTalkBtn.setEnabled(true);
    }
    agent.talkTypeDialog = null;
  }
}
