/*
 * Registered in onCreate for two actions. The display action extracts alarm logs again for the
 * activity's device and channel. Screen-off stops the current item and, during a record gesture,
 * resets the speak UI and cancels the recording.
 */
package com.hikvision.hikconnect.leavemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.videogo.util.LogUtil;

final class LeaveMessageActivityReceiver extends BroadcastReceiver {
    final LeaveMessageActivity activity;

    LeaveMessageActivityReceiver(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    public final void onReceive(Context context, Intent intent) {
        LogUtil.infoLog("LeaveMessageActivity", (new StringBuilder("onReceive:")).append(intent.getAction()).toString());
        if (intent.getAction().equals("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION"))
            activity.mediaManager.extractAlarmLogs(activity, activity.deviceSerial, activity.channelNo, 2);
        else
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            LeaveMessageActivity.stopPlayingItem(activity, activity.currentItem);
            // touchStartY above 0 means a record gesture is in progress.
            if (activity.touchStartY > 0.0F) {
                activity.resetSpeakUi();
                activity.leaveMessageHelper.cancelRecordLeaveVoice();
            }
        }
    }
}
