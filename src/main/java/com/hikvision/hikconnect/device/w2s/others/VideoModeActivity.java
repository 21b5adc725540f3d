/*
 * videoMode holds the mode the router is known to have, and the radio group mirrors it. A tap that
 * differs from it starts saveMode, which shows a loader, sends the mode on an io thread and
 * handles the answer on the main thread. On success the new mode is stored, returned as the result
 * and the screen closes. On failure the old value stays and its button is checked again.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.W2sDeviceRepository;

/**
 * Picks the video standard of a W2S router (1 PAL, 2 NTSC). The choice is sent to the router; once
 * it is accepted the screen closes and hands the mode back under com.videogo.VIDEO_MODE.
 */
public class VideoModeActivity extends RootActivity {

    private static final int MODE_PAL = 1;
    private static final int MODE_NTSC = 2;

    private String deviceId;
    private int videoMode;
    private RadioGroup modeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_mode_page);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // If the intent carries no mode, PAL is assumed.
        videoMode = getIntent().getIntExtra("com.videogo.VIDEO_MODE", MODE_PAL);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.video_mode_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modeGroup = (RadioGroup) findViewById(R.id.video_mode_group);
        // The mode is checked before the listener is attached, so showing the starting mode does
        // not count as a user choice and sends nothing.
        showMode(videoMode);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the NTSC button counts as PAL, matching showMode,
                // which checks the NTSC button for every mode other than 1.
                int mode = checkedId == R.id.video_mode_ntsc ? MODE_NTSC : MODE_PAL;
                // This check also stops the reset in onError from sending again: that reset
                // re-checks the button for videoMode, which equals videoMode.
                if (mode != videoMode) {
                    saveMode(mode);
                }
            }
        });
    }

    private void showMode(int mode) {
        modeGroup.check(mode == MODE_PAL ? R.id.video_mode_pal : R.id.video_mode_ntsc);
    }

    private void saveMode(final int mode) {
        showLoadingIndefinite();
        W2sDeviceRepository.setVideoMode(deviceId, mode).rxRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(R.string.operational_fail);
                        // Back to the mode the router still has.
                        showMode(videoMode);
                    }

                    @Override
                    public void onNext(Object result) {
                        dismissLoading();
                        // videoMode changes only here, after the router accepted the mode, so it
                        // follows the router and not the tap.
                        videoMode = mode;
                        Intent data = new Intent();
                        data.putExtra("com.videogo.VIDEO_MODE", mode);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }
}
