/*
 * Shows an alarm host's name, serial and sound state, and opens the screen for adding a zone
 * device. The serial is read once from LocalInfo in onCreate, and the title falls back to it when
 * DeviceManager has no such device. The sound state is fetched through IAlarmHostBiz on the
 * scheduler from Utils and shown on the main thread. It is fetched again whenever an
 * UpdatSubSystemEvent or AlarmMainUpdateEvent arrives over EventBus, with which the activity stays
 * registered from onCreate to onDestroy.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.AlarmMainUpdateEvent;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

/** 报警主机首页: the alarm host whose serial the caller left in LocalInfo.buildFlavor. */
public class AlarmMainActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView serialTv;
    private TextView voiceStateTv;
    private String deviceSerial;
    /**
     * The sound-state request still in flight, kept so that a newer load or onDestroy can cancel
     * it.
     */
    private Subscription voiceSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_main);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        serialTv = (TextView) findViewById(R.id.alarm_host_serial_tv);
        voiceStateTv = (TextView) findViewById(R.id.alarm_voice_state_tv);
        findViewById(R.id.alarm_add_zone_btn).setOnClickListener(this);
        titleBar.addBackButton();
        deviceSerial = LocalInfo.getInstance().buildFlavor;
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        titleBar.setTitle(device != null ? device.getName() : deviceSerial);
        serialTv.setText(deviceSerial);
        EventBus.getDefault().register(this);
        loadVoiceState();
    }

    private void loadVoiceState() {
        // Cancels any earlier request first, so a late answer to it cannot overwrite the state
        // shown by a newer one.
        if (voiceSubscription != null) {
            voiceSubscription.unsubscribe();
        }
        voiceSubscription = BizFactory.create(IAlarmHostBiz.class).getVoiceState(deviceSerial)
                .subscribeOn(Utils.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetVoiceStateResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the old state text is cleared rather than left on screen.
                        voiceStateTv.setText(null);
                    }

                    @Override
                    public void onNext(GetVoiceStateResp resp) {
                        // A soundEnable other than 1 shows that there is no sound. With
                        // soundEnable at 1, a soundStatus of 1 shows on and any other value shows
                        // off, so enable 1 with status 0 reads off.
                        if (resp.getSoundEnable() != 1) {
                            voiceStateTv.setText(R.string.alarm_host_voice_none);
                        } else {
                            voiceStateTv.setText(resp.getSoundStatus() == 1 ? R.string.alarm_host_voice_on
                                    : R.string.alarm_host_voice_off);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alarm_add_zone_btn) {
            startActivity(new Intent(this, AlarmAddDeviceActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatSubSystemEvent event) {
        loadVoiceState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmMainUpdateEvent event) {
        loadVoiceState();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops a running request, so its callback does not write to the views of this finished
        // screen.
        if (voiceSubscription != null) {
            voiceSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
