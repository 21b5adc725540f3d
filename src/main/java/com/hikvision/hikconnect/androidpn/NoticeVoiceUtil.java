/*
 * Gives audible or vibrating alarm feedback that follows the device ringer mode, using one static
 * Vibrator and one static MediaPlayer shared by all callers. Silent mode does nothing, and vibrate
 * mode runs a pattern. Any other mode plays a sound chosen by noticeSound: 2 picks a bundled raw
 * sound by alarm type, 3 plays the URI in AppConfig.customNoticeSound, and other values play the
 * system default notification sound. The shared objects are accessed only inside
 * class-synchronized methods, directly or through the two-argument overload. Each new playback
 * releases the previous player first, and stopAlarmSound cancels both.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.hikvision.hikconnect.R;
import com.videogo.alarm.AlarmType;

import unnamed.AppConfig;

public class NoticeVoiceUtil {

    private static Vibrator vibrator;
    private static MediaPlayer mediaPlayer;

    public NoticeVoiceUtil() {
    }

    /**
     * Nulling both fields makes the next play call create fresh objects rather than reuse stopped
     * ones.
     */
    public synchronized static void stopAlarmSound() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public synchronized static void playAlarmSound(Context context, int alarmType, int noticeSound) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();

        // 无提示音 震动 提示音
        switch (ringerMode) {

            case AudioManager.RINGER_MODE_SILENT:
                return;

            case AudioManager.RINGER_MODE_VIBRATE:
                // The vibrator is fetched lazily and then reused; on reuse any running pattern is
                // cancelled so patterns do not overlap.
                if (null == vibrator) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                } else {
                    vibrator.cancel();
                }
                if (noticeSound == 2) {
                    // Patterns alternate wait and vibrate times in milliseconds, and -1 means no
                    // repeat: this one gives three 1000 ms pulses each after 200 ms, 3600 ms in
                    // total, while the other gives a single pulse in 1200 ms.
                    vibrator.vibrate(new long[]{200, 1000, 200, 1000, 200, 1000}, -1);
                } else {
                    vibrator.vibrate(new long[]{200, 1000}, -1);
                }

                return;

            default:
                // Releasing the old player first makes a new alarm cut off the previous sound
                // instead of playing over it.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    if (noticeSound == 2) {
                        Resources res = context.getResources();
                        // notice_strong is used for any alarm type not matched below.
                        int soundName = R.raw.notice_strong;
                        if (alarmType == AlarmType.URGENT_BUTTON_ALARM.getId()) {
                            soundName = R.raw.help;
                        } else if (alarmType == AlarmType.DOOR_ALARM.getId() ||
                                alarmType == AlarmType.MOVE_MAGNETOMETER_ALARM.getId() ||
                                alarmType == AlarmType.BODY_ALARM.getId()) {
                            soundName = R.raw.burst;
                        } else if(alarmType == AlarmType.SMOKE_ALARM.getId()){
                            soundName = R.raw.smokealarm;
                        }
                        // The descriptor can be closed right after setDataSource because the
                        // player keeps its own reference to the data.
                        AssetFileDescriptor afd = res.openRawResourceFd(soundName);
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                afd.getLength());
                        afd.close();
                    } else if(noticeSound == 3){
                        mediaPlayer.setDataSource(context,
                                Uri.parse(AppConfig.customNoticeSound.getValue()));
                    }else {
                        mediaPlayer.setDataSource(context,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    }
                    // prepare is synchronous and blocks the calling thread until the source is
                    // ready.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the player is released and nulled, so stopAlarmSound and the
                    // next play call skip it.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                break;
        }
    }

    public static void playAlarmSound(Context context, int noticeSound){
        // Alarm type 0 is passed, so with noticeSound 2 the sound is notice_strong unless 0 equals
        // one of the listed AlarmType ids.
        playAlarmSound(context,0,noticeSound);
    }

    /**
     * Unlike playAlarmSound this ignores the ringer mode and never vibrates, but it shares and
     * replaces the same static player.
     */
    public synchronized static void playSoundFromUri(Context context,String soundUri){
        if (mediaPlayer != null)
            mediaPlayer.release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setDataSource(context,
                    Uri.parse(soundUri));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
