package com.hikvision.hikconnect.pre.register.registerforemail;

import android.os.Message;

import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Countdown task. It decrements i from 60 and sends the remaining seconds (59 down to 0). When i
 * reaches -1 it sends the finish message and cancels both itself and the timer.
 */
final class RegisterEmailTwoStep$1 extends TimerTask {
    final Timer timer;
    final RegisterEmailTwoStep activity;
    int i = 60;

    RegisterEmailTwoStep$1(RegisterEmailTwoStep activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    public final void run() {
        --this.i;
        LogUtil.debug("timer", this.i + "");
        Message message = Message.obtain();
        if (this.i == -1) {
            message.what = 2;
            this.cancel();
            this.timer.cancel();
        } else {
            message.what = 1;
            message.arg1 = this.i;
        }

        // Runs on the timer thread, so views are only touched through the handler.
        this.activity.uiHandler.sendMessage(message);
    }
}
