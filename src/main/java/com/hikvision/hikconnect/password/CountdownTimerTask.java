/*
 * Counts down once per Timer firing, off the main thread, and reports each step to the activity's
 * VerifyHandler. Each tick posts what 5 with the seconds left, and at -1 it posts what 6 and
 * cancels both itself and its Timer.
 */
package com.hikvision.hikconnect.password;

import android.os.Message;

import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

final class CountdownTimerTask
  extends TimerTask
{
  final RetrievePwdStepOne activity;
  final Timer timer;
  /**
   * Starts at 60, so the first run sends 59 and the run that sends 0 is followed by one more run,
   * the 61st, which sends the finish message.
   */
  int number = 60;
  
  CountdownTimerTask(RetrievePwdStepOne paramRetrievePwdStepOne, Timer paramTimer)
  {
    this.activity = paramRetrievePwdStepOne;
    this.timer = paramTimer;
  }
  
  public final void run()
  {
    this.number -= 1;
    LogUtil.debugLog("timer", "" + this.number);
    int i = this.number;
    Message localMessage;
    if (i == -1)
    {
      if (this.activity.handler != null)
      {
        localMessage = Message.obtain();
        localMessage.what = 6;
        this.activity.handler.sendMessage(localMessage);
      }
      cancel();
      this.timer.cancel();
      return;
    }
    if (this.activity.handler != null)
    {
      localMessage = Message.obtain();
      localMessage.what = 5;
      localMessage.arg1 = i;
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
