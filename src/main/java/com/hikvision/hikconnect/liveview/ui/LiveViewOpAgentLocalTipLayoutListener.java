/*
 * Handles the capability layout toggle for local playback. The tip goes on top only while the
 * layout shows. Hiding the layout pins the live view below the title bar at its live-area height
 * and shows the compact capability row in place of the compact sound controls; showing it reverses
 * these steps.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;

import unnamed.CapabilityLayoutListener;

public final class LiveViewOpAgentLocalTipLayoutListener
  implements CapabilityLayoutListener
{
  final LiveViewOpAgent agent;

  public LiveViewOpAgentLocalTipLayoutListener(LiveViewOpAgent agent)
  {
    this.agent = agent;
  }

  @Override
  public final void onLayoutChanged(boolean isHide)
  {
    agent.placeTipView(!isHide);
    final RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)agent.liveViewLayout.getLayoutParams();
    if (isHide)
    {
      // The rule ids 3 and 13 are RelativeLayout.BELOW and CENTER_IN_PARENT; 0 clears a rule, -1
      // sets it, and visibility 8 is GONE.
      layoutParam.height = agent.liveViewLayout.getLiveAreaHeight();
      layoutParam.addRule(3, R.id.title_layout);
      final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)agent.mLiveViewParentLayout.getLayoutParams();
      layoutParams.addRule(3, R.id.title_layout);
      layoutParams.addRule(13, 0);
      agent.mSmallLiveSoundBtn.setVisibility(8);
      agent.mSmallLiveSoundView.setVisibility(8);
      agent.mSmallCapilityLayout.setVisibility(0);
      return;
    }
    // A height of -1 is MATCH_PARENT, so the live view fills its parent again.
    layoutParam.height = -1;
    layoutParam.addRule(3, 0);
    final RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)agent.mLiveViewParentLayout.getLayoutParams();
    localLayoutParams.addRule(3, 0);
    localLayoutParams.addRule(13, -1);
    agent.mSmallLiveSoundBtn.setVisibility(0);
    agent.mSmallLiveSoundView.setVisibility(0);
    agent.mSmallCapilityLayout.setVisibility(8);
  }
}
