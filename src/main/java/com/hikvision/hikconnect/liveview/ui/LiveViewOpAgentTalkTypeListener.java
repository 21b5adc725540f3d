/*
 * Forwards the talk type picked in the talk dialog to the agent's controller unchanged.
 */
package com.hikvision.hikconnect.liveview.ui;

import com.hikvision.hikconnect.realplay.TalkTypeDialog;

public final class LiveViewOpAgentTalkTypeListener
  implements TalkTypeDialog.OnTalkTypeListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentTalkTypeListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onTalkTypeSelected(int type)
  {
    agent.controller.onTalkTypeSelected(type);
  }
}
