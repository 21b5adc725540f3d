/*
 * Counts down from 60 with one decrement per run. Each remaining value goes to the step-two
 * activity's handler as message 5. When the count passes zero, the task posts message 6 and stops
 * both itself and its timer. With the activity's one-second schedule, runs post 59 down to 0, and
 * the 61st run, reaching -1, ends the countdown. A null handler skips the posting, but the count
 * and the final cancel still happen.
 */
package com.hikvision.hikconnect.password;

import android.os.Message;

import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final RetrievePwdStepTwo activity;
	final Timer timer;
	int secondsLeft = 60;

	CountdownTask(RetrievePwdStepTwo activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public final void run() {
		this.secondsLeft--;
		LogUtil.log("timer", "" + this.secondsLeft);
		int remaining = this.secondsLeft;
		if (remaining != -1) {
			if (this.activity.messageHandler != null) {
				remaining = this.secondsLeft;
				Message tickMsg = Message.obtain();
				tickMsg.what = 5;
				tickMsg.arg1 = remaining;
				this.activity.messageHandler.sendMessage(tickMsg);
			}
		} else {
			if (this.activity.messageHandler != null) {
				Message finishMsg = Message.obtain();
				finishMsg.what = 6;
				this.activity.messageHandler.sendMessage(finishMsg);
			}

			this.cancel();
			this.timer.cancel();
		}
	}
}
