/*
 * Static helpers that build the Intents for the two playback screens. startRemotePlayback opens
 * RemotePlayBackActivity at an alarm's time. The other two methods open PlayBackActivity with a
 * one-entry BaseDmInfo list under the key that PlayBackActivity.onCreate reads, and the device
 * type in that entry picks the branch PlayBackActivity.startPlayback uses.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import java.util.ArrayList;

import unnamed.CameraInfoManager;

public class RemotePlayBackUtils {
    /**
     * 启动远程回放页面
     */
    public static void startRemotePlayback(AppCompatActivity activity, AlarmLogInfo alarmLogInfo) {
        // For a linked alarm of type DETECTOR_IPC_LINK, time, device and channel are taken from
        // the linked alarm instead of the source alarm.
        if (alarmLogInfo.linkedAlarm != null && alarmLogInfo.linkedAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            // 联动告警时，如果查看的联动告警的时间点回放，使用的联动告警而不是警号源告警
            alarmLogInfo = alarmLogInfo.linkedAlarm;
        }

        // 统计
        HikStat.onEvent(HikAction.EM_remotePlay);

        Intent intent = new Intent(activity, RemotePlayBackActivity.class);

        // Alarm time, serial and channel number are passed as separate extras, together with the
        // class name of the launching activity.
        intent.putExtra("com.videogo.EXTRA_ALARM_TIME", alarmLogInfo.alarmTime);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmLogInfo.deviceSerial);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmLogInfo.channelNo);
        intent.putExtra("com.videogo.EXTRA_ACTIVITY_NAME", activity.getClass().getName());
        intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);

        activity.startActivity(intent);
    }

    /**
     * 启动回放页面
     */
    public static void startPlayback(Activity activity) {
        // With both arguments null, no channel extra is attached, and PlayBackActivity opens with
        // empty screens and control state 1.
        startPlaybackForChannel(activity, null, null);
    }

    public static void startPlaybackForChannel(Activity activity, LocalDevice localDevice, LocalChannel localChannel) {
        Intent intent = new Intent();
        if (localChannel != null && localDevice != null) {
            ArrayList<BaseDmInfo> dmInfos = new ArrayList<>();
            BaseDmInfo dmInfo = new BaseDmInfo();
            dmInfo.mDeviceDbId = localDevice.getDbId();
            dmInfo.mChannelNo = localChannel.getChannelNo();
            dmInfo.mChannelType = localChannel.getChannelType();
            // Type 36 is not 35, so PlayBackActivity resolves this entry through
            // LocalDeviceManagerImpl by database id.
            dmInfo.mDeviceType = 36;
            dmInfos.add(dmInfo);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", dmInfos);
            intent.putExtras(bundle);
        }
        intent.setClass(activity, PlayBackActivity.class);
        activity.startActivity(intent);
    }

    public static void startPlaybackForDevice(Activity activity, DeviceInfoEx deviceInfo, int channelNo) {
        CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCamera(deviceInfo.getDeviceId(), channelNo);
        // When no camera matches the device and channel, nothing is launched.
        if (cameraInfo != null) {
            ArrayList<BaseDmInfo> dmInfos = new ArrayList<>();
            BaseDmInfo dmInfo = new BaseDmInfo();
            // Type 35 routes the entry to RemotePlayBackControl, which needs the device id and
            // channel number set here.
            dmInfo.mDeviceType = 35;
            dmInfo.mChannelNo = channelNo;
            dmInfo.mDeviceId = deviceInfo.getDeviceId();
            dmInfos.add(dmInfo);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", dmInfos);

            Intent intent = new Intent(activity, PlayBackActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);
            activity.startActivity(intent);
        }
    }
}
