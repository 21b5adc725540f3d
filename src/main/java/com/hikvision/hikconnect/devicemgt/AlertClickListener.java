/*
 * Handles taps on the defence settings screen of DetectionAlertActivity, reading and writing that
 * activity's package-visible fields directly. Most rows open another screen and pass the device
 * serial as an extra. The schedule switch flips the activity's plan copy and sends it as JSON
 * through SetDefencePlanTask, and the notification header folds or unfolds the per-camera list.
 * The main detection switch goes through proc, which either shows a confirmation dialog or starts
 * SetAlarmSwitchTask at once. That choice depends on the stored prompt setting and on whether the
 * camera has an active alarm schedule.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameraalarm.CameraAlarmTimeOpen;
import com.hikvision.hikconnect.devicelist.AreaDrawingActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import unnamed.AppUserActionEvent;
import unnamed.CameraInfoManager;

/**
 * Keeps the activity it was built for and no other state, so every branch works on that activity's
 * current field values.
 */
final class AlertClickListener implements View.OnClickListener {
    final DetectionAlertActivity alertActivity;

    AlertClickListener(DetectionAlertActivity activity) {
        alertActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Cases match on view id, so a view with any other id does nothing.
        switch (view.getId()) {
            case R.id.alert_mode_layout:
                // The warning tone screen gets the serial under the key "serialno", while the area
                // and sensitivity screens below get it under EXTRA_DEVICE_ID.
                Intent intent = new Intent(alertActivity, DeviceDefenceWarningToneActivity.class);
                intent.putExtra("serialno", alertActivity.deviceInfo.getDeviceSerial());
                alertActivity.startActivity(intent);
                alertActivity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                break;
            case R.id.motion_draw_layout:
                EzvizLog.log(new AppUserActionEvent(140002));
                intent = new Intent(alertActivity, AreaDrawingActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alertActivity.deviceInfo.getDeviceSerial());
                alertActivity.startActivity(intent);
                break;
            case R.id.sense_sensitivity_layout:
                EzvizLog.log(new AppUserActionEvent(140003));
                intent = new Intent(alertActivity, DetectionSensitivityActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alertActivity.deviceInfo.getDeviceSerial());
                alertActivity.startActivity(intent);
                break;
            case R.id.alert_time_swith_button:
                // defencePlan stays null when the device does not support plans (see onResume), so
                // this switch is then ignored.
                if (alertActivity.defencePlan == null) {
                    return;
                }
                // The enable flag is flipped before the request succeeds. The device's plan is a
                // separate copy and takes the change only once the server accepts it.
                alertActivity.defencePlan.setEnable((alertActivity.defencePlan.getEnable() == 0) ? 1 : 0);
                // SetDefencePlanTask shows the loading indicator while it runs, and on failure it
                // rebuilds defencePlan from the device's stored plan.
                alertActivity.new SetDefencePlanTask().execute(new String[]{alertActivity.defencePlan.toJson()});
                break;
            case R.id.alert_time_layout:
                // The schedule screen needs both defence availability and a nonzero
                // support_defenceplan value; otherwise only a "not supported" toast appears.
                if (!alertActivity.deviceInfo.isDefenceAvailable() || alertActivity.deviceInfo.getSupportValue("support_defenceplan") == 0) {
                    alertActivity.showDefenceNotSupported();
                    return;
                }
                intent = new Intent(alertActivity, CameraAlarmTimeOpen.class);
                intent.putExtra("deviceSerial", alertActivity.deviceInfo.getDeviceSerial());
                alertActivity.startActivity(intent);
                break;
            case R.id.alarm_notification_tv:
                alertActivity.notificationExpanded = !alertActivity.notificationExpanded;//控制打开还是收起
                // The arrow image and the list visibility follow the flag that was just flipped.
                if(alertActivity.notificationExpanded){
                    alertActivity.findViewById(R.id.alarm__notification_iv).setBackgroundResource(R.drawable.camera_arrow_down);
                    alertActivity.alarmNotificationLv.setVisibility(View.VISIBLE);
                }else{
                    alertActivity.findViewById(R.id.alarm__notification_iv).setBackgroundResource(R.drawable.camera_arrow_right);
                    alertActivity.alarmNotificationLv.setVisibility(View.GONE);
                }

                break;
            case R.id.detection_alert_button:
                EzvizLog.log(new AppUserActionEvent(140007));
                proc(alertActivity);
                break;
        }
    }

    /**
     * The requested state is always the opposite of activity.alarmOn: when on is true the task
     * gets 0, and when on is false it gets 1. It requires support_defence to equal exactly 1,
     * which is stricter than the nonzero check used by the schedule row.
     */
    private static void proc(final DetectionAlertActivity activity) {

        if (!activity.deviceInfo.isDefenceAvailable() || activity.deviceInfo.getSupportValue("support_defence") != 1) {
            activity.showDefenceNotSupported();
            return;
        }
        final Dialog      dialog            = new Dialog(activity);
        LayoutInflater    layoutInflater    = LayoutInflater.from(activity);
        View              contentView       = layoutInflater.inflate(R.layout.detect_alert_dialog, null);
        TextView          tv_title          = (TextView) contentView.findViewById(R.id.one_tv);//标题
        TextView          tv_content        = (TextView) contentView.findViewById(R.id.content);//内容
        TextView          btn_one           = (TextView) contentView.findViewById(R.id.one_btn);//开启或关闭侦测
        TextView          btn_two           = (TextView) contentView.findViewById(R.id.two_btn);//永不提示
        TextView          btn_three         = (TextView) contentView.findViewById(R.id.three_btn);//取消
        dialog.setContentView(contentView);


        // Captured as final so each dialog button sends the state that was read when the dialog
        // was built.
        final boolean on = activity.alarmOn;
        // With the prompt flag set, turning off always asks for confirmation and turning on asks
        // only when a schedule is active. With the flag cleared, the switch toggles without any
        // dialog.
        if (activity.defenceSdk.closeAlarmPrompt) {
            if (on) {
                tv_title.setText(R.string.close_alarm_exit_c1_c2_f1);
            } else {
                tv_title.setText(R.string.open_alarm_exit_c1_c2_f1);
            }
            // Default content, which is replaced below in the schedule branch and in the turn-off
            // branch.
            tv_content.setText(R.string.close_alarm_dialog_when_time_open);

            CameraInfoEx defenceCamera = null;
            String closeTimeDesc = null;
            if (on) {
                closeTimeDesc = activity.alarmTimeTexts.getCloseTimeText();
            } else {
                closeTimeDesc = activity.alarmTimeTexts.getOpenTimeText();
            }
            // The schedule dialog needs the cached camera for this serial to exist, to have alarm
            // time 1 and to have a non-empty time text. Example: with on true, alarm time 1 and a
            // non-empty close time text, the content becomes the formatted close message and
            // button one reads "off".
            defenceCamera = CameraInfoManager.getInstance().getCameraInfo(activity.deviceInfo.getDeviceSerial());
            if (defenceCamera != null && defenceCamera.getAlarmTimeEnable() == 1 && !TextUtils.isEmpty(closeTimeDesc)) {
                if (on) {
                    tv_content.setText(activity.getString(R.string.close_alarm_dialog_when_time_open, closeTimeDesc));
                } else {
                    tv_content.setText(activity.getString(R.string.open_alarm_dialog_when_time_open, closeTimeDesc));
                }
                if (on) {
                    btn_one.setText(R.string.off);
                } else {
                    btn_one.setText(R.string.on);
                }

                btn_one.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        activity.new SetAlarmSwitchTask().execute(new Integer[]{on ? 0 : 1});
                        dialog.dismiss();
                    }
                });
                if (on) {
                    btn_two.setText(R.string.off_and_prompt_never);
                } else {
                    btn_two.setText(R.string.on_and_prompt_never);
                }
                btn_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Clearing the prompt flag makes later taps skip every dialog and go
                        // straight to the no-prompt branch at the bottom.
                        activity.defenceSdk.disableCloseAlarmPrompt();
                        activity.new SetAlarmSwitchTask().execute(new Integer[]{on ? 0 : 1});
                        dialog.dismiss();
                    }
                });
                btn_three.setText(R.string.cancel);
                btn_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            } else if (on) {
                tv_content.setText(R.string.r_u_sure_to_turn_off_the_motion_detection);
                btn_one.setText(R.string.off);
                btn_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activity.new SetAlarmSwitchTask().execute(new Integer[]{0});
                        dialog.dismiss();
                    }
                });
                btn_two.setText(R.string.off_and_prompt_never);
                btn_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activity.defenceSdk.disableCloseAlarmPrompt();
                        activity.new SetAlarmSwitchTask().execute(new Integer[]{0});
                        dialog.dismiss();
                    }
                });
                btn_three.setText(R.string.cancel);
                btn_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            } else {
                // Turning on with no active schedule needs no confirmation.
                activity.new SetAlarmSwitchTask().execute(new Integer[]{1});
                return;
            }
        } else {
            if (on) {
                // The statistics event is recorded only in this no-prompt path.
                HikStat.onEvent(HikAction.DD_closeDefence);
            } else {
                HikStat.onEvent(HikAction.DD_openDefence);
            }
            activity.new SetAlarmSwitchTask().execute(new Integer[]{on ? 0 : 1});
            return;
        }
    }
}
