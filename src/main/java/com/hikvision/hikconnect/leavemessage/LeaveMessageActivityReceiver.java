package com.hikvision.hikconnect.leavemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.videogo.util.LogUtil;

final class LeaveMessageActivityReceiver extends BroadcastReceiver {
    final LeaveMessageActivity this$0;

    LeaveMessageActivityReceiver(LeaveMessageActivity leavemessageactivity) {
        super();
        this$0 = leavemessageactivity;
    }

    public final void onReceive(Context context, Intent intent) {
        LogUtil.infoLog("LeaveMessageActivity", (new StringBuilder("onReceive:")).append(intent.getAction()).toString());
        // A display broadcast re-reads the alarm logs for this channel.
        if (intent.getAction().equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION"))
            this$0.mediaManager.extractAlarmLogs(this$0, this$0.deviceSerial, this$0.channelNo, 2);
        else
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            // When the screen turns off, playback stops and any recording in progress is cancelled
            // instead of sent.
            LeaveMessageActivity.stopPlayingItem(this$0, this$0.currentItem);
            if (this$0.touchStartY > 0.0F) {
                this$0.resetSpeakUi();
                this$0.leaveMessageHelper.cancelRecordLeaveVoice();
            }
        }
    }
}
