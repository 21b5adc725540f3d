/*
 * Controls an audio-collection on/off row, shown only for online devices whose
 * "support_audio_onoff" value is 1. The holder does not fetch data itself. refreshView and the
 * retry link pass request code 2 to the host through dispatchAction, and the toggle button passes
 * request code 3. state, switchStatusList and soundCollectStatus are public, and this class itself
 * only ever sets state to 1, so results are applied by setting those fields and then calling
 * updateButtonState. state picks which of the button, progress bar and retry link is visible;
 * soundCollectStatus picks the button's on or off drawable.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;

import java.util.List;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class SoundCollectHolder extends BaseDeviceHolder implements View.OnClickListener {
    /**
     * Read only in state 2; a null or empty list is handled like a list with no type-22 entry.
     */
    public List<DeviceSwitchStatus> switchStatusList;
    @BindView(R.id.sound_collect_btn)
    Button mSoundCollectBtn;
    @BindView(R.id.sound_collect_progressbar)
    ProgressBar mSoundCollectProgressbar;
    @BindView(R.id.sound_collect_retry)
    TextView mSoundCollectRetry;
    /**
     * Starts at 0 and is set to 1 here before each status request.
     */
    public int state = 0;
    /**
     * Limits the automatic status request to the first refreshView. It is cleared at the end of
     * that first call even when the row is hidden, so a device that only comes online later does
     * not get the automatic request.
     */
    private boolean firstBind = true;
    public int soundCollectStatus = 0;

    public SoundCollectHolder(DeviceDetailHost presenter, View itemView) {
        super(presenter, itemView);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo.getSupportValue("support_audio_onoff") != 1 || !deviceInfo.isOnline()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // Drawn from the cached status before any response, so the last known value shows
            // while loading.
            this.mSoundCollectBtn.setBackgroundResource(this.soundCollectStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            // Only the first visible refresh shows the spinner and asks the host for the switch
            // list.
            if (this.firstBind && presenter != null) {
                this.state = 1;
                this.updateButtonState();
                presenter.dispatchAction(new RequestCode(2), this);
            }
        }
        // Listeners are attached on every refresh, also while the row is hidden.
        this.mSoundCollectRetry.setOnClickListener(this);
        this.mSoundCollectBtn.setOnClickListener(this);
        this.firstBind = false;
    }

    // States: 0 idle, 1 loading, 2 switch list received, 3 failed
    public final void updateButtonState() {
        switch (this.state) {
            case 0:
                this.mSoundCollectProgressbar.setVisibility(View.GONE);
                this.mSoundCollectBtn.setVisibility(View.VISIBLE);
                this.mSoundCollectRetry.setVisibility(View.GONE);
                break;
            case 1:
                this.mSoundCollectProgressbar.setVisibility(View.VISIBLE);
                this.mSoundCollectBtn.setVisibility(View.GONE);
                this.mSoundCollectRetry.setVisibility(View.GONE);
                break;
            case 2: {
                // Linear search that stops at the first type-22 entry or at the end of the list;
                // the while(true) with continue and break acts as a plain for loop.
                DeviceSwitchStatus soundCollectSwitch = null;
                if (this.switchStatusList != null && this.switchStatusList.size() > 0) {
                    int i = 0;
                    while (true) {
                        if (i < this.switchStatusList.size()) {
                            // switch type 22 is the audio collection switch
                            if (this.switchStatusList.get(i).getType() == 22) {
                                soundCollectSwitch = this.switchStatusList.get(i);
                                break;
                            } else {
                                i++;
                                continue;
                            }
                        }
                        break;
                    }
                }
                // For example, status 1 gives the on drawable and soundCollectStatus 1; any other
                // status, such as 0 or 2, gives the off drawable and soundCollectStatus 0.
                if (soundCollectSwitch != null) {
                    this.mSoundCollectBtn.setVisibility(View.VISIBLE);
                    this.mSoundCollectProgressbar.setVisibility(View.GONE);
                    this.mSoundCollectRetry.setVisibility(View.GONE);
                    if (soundCollectSwitch.getStatus() == 1) {
                        this.soundCollectStatus = 1;
                        this.mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_on);
                        break;
                    } else {
                        this.soundCollectStatus = 0;
                        this.mSoundCollectBtn.setBackgroundResource(R.drawable.autologin_off);
                        break;
                    }
                }
                // no audio switch in the list: show the retry view like a failure
            }
            // Reached directly for state 3, and by fall-through from state 2 when no type-22
            // switch was found. soundCollectStatus is reset to 0, so the next refresh draws the
            // off drawable.
            case 3:
                this.soundCollectStatus = 0;
                this.mSoundCollectRetry.setVisibility(View.VISIBLE);
                this.mSoundCollectProgressbar.setVisibility(View.GONE);
                this.mSoundCollectBtn.setVisibility(View.GONE);
                break;
            // Any other state value leaves all three views as they are.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sound_collect_btn :
                if (this.presenter != null) {
                    // Only dispatches the request; the button's look changes once state or
                    // soundCollectStatus is updated and updateButtonState or refreshView runs
                    // again.
                    this.presenter.dispatchAction(new RequestCode(3), this);
                } else {
                    return;
                }
                break;
            case R.id.sound_collect_retry :
                if (this.presenter != null) {
                    // Retry enters the loading state before sending request code 2 again, the same
                    // order as the first refresh.
                    this.state = 1;
                    this.updateButtonState();
                    this.presenter.dispatchAction(new RequestCode(2), this);
                } else {
                    return;
                }
            default :
                break;
        }
    }
}
