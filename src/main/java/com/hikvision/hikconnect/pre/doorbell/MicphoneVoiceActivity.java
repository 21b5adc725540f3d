/*
 * Reads a door station's volume through IVideoIntercomBiz when the screen opens, and writes the
 * slider's value back when the save button is pressed. Both requests run on the io scheduler and
 * report on the main thread, with a loading state covering each call. The voice type from the
 * intent picks the title and is sent with the save. A successful save shows a toast and closes the
 * screen, while a failed load or save shows a toast and leaves it open.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Volume of a door station's microphone (EXTRA_BEEL_VOICE_TYPE 0) or loudspeaker (1): the slider
 * shows the volume the device reports and the title bar's button saves the one chosen.
 */
public class MicphoneVoiceActivity extends RootActivity {
    private IVideoIntercomBiz intercomBiz;
    private String deviceSerial;
    private int voiceType;
    private SeekBar volumeSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micphone_voice_activity);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        voiceType = getIntent().getIntExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        intercomBiz = BizFactory.create(IVideoIntercomBiz.class);
        volumeSeekBar = (SeekBar) findViewById(R.id.voice_seekbar);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // A voice type of 0 selects the microphone title; any other value selects the loudspeaker
        // one.
        titleBar.setTitle(voiceType == 0 ? R.string.doorbell_microphone_volume : R.string.doorbell_loudspeaker_volume);
        titleBar.addBackButton();
        findViewById(R.id.voice_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVolume();
            }
        });
        loadVolume();
    }

    private void loadVolume() {
        showLoadingIndefinite();
        intercomBiz.getBeelVoice(deviceSerial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetBeelVoiceResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // SDK errors carry a code, which is shown with the message; any other
                        // failure shows the message alone.
                        if (e instanceof VideoGoNetSDKException) {
                            showToastWithCount(R.string.load_fail, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            showToast(R.string.load_fail);
                        }
                    }

                    @Override
                    public void onNext(GetBeelVoiceResp resp) {
                        dismissLoading();
                        // The response's getAuOut value becomes the slider position.
                        volumeSeekBar.setProgress(resp.getAuOut());
                    }
                });
    }

    private void saveVolume() {
        showLoadingIndefinite();
        // The slider's progress is sent as it is, so the range set on the SeekBar bounds what can
        // be saved.
        intercomBiz.setBeelVoice(deviceSerial, voiceType, volumeSeekBar.getProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        if (e instanceof VideoGoNetSDKException) {
                            // Same split as on load: a code is shown only for SDK errors.
                            showToastWithCount(R.string.save_fail, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            showToast(R.string.save_fail);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        showToast(R.string.save_success);
                        // The screen closes only after the device has confirmed the new volume.
                        finish();
                    }
                });
    }
}
