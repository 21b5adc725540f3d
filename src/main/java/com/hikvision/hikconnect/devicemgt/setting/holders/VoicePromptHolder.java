/*
 * Manages the voice prompt switch row, shown only for online devices whose category is "SCP". The
 * first refresh for such a device shows the spinner and asks the host for the current setting with
 * request code 10. Tapping the switch shows the spinner and sends request code 11.
 * updateVoiceViewState maps state to the visibility of the spinner, the switch and the "not
 * supported" label, using supportLevel and voicePromoteStatus. These three fields are public, and
 * this class only sets state to loading values, so results arrive by setting them and calling
 * updateVoiceViewState.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class VoicePromptHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.not_support_voice_tv)
    TextView mNotSupportVoiceTv;
    @BindView(R.id.voice_promote_loading)
    ProgressBar mVoicePromoteLoading;
    @BindView(R.id.voice_promote_tv)
    TextView mVoicePromoteTv;
    /**
     * Starts at 1, which matches no state constant, so updateVoiceViewState changes nothing until
     * state is set.
     */
    public int state = 1;
    private boolean firstLoad = true;
    /**
     * Stays -1 until a query result sets it; 0 or below counts as not supported.
     */
    public int supportLevel = -1;
    /**
     * In the query-result state only 1 draws the switch as on; in the success state only 0 draws
     * it as off.
     */
    public int voicePromoteStatus = 0;

    public VoicePromptHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // Visibility is recomputed on every refresh; the switch listener is attached only while
        // the row is shown.
        if (deviceInfo.deviceCategory.equals("SCP") && deviceInfo.isOnline()) {
            view.setVisibility(View.VISIBLE);
            this.mVoicePromoteTv.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
        // The request goes out once, and only while the row qualifies; firstLoad stays true for an
        // offline or non-SCP device, so the request can still go out on a later refresh.
        if (this.firstLoad && this.presenter != null && "SCP".equals(deviceInfo.deviceCategory) && deviceInfo.isOnline()) {
            this.state = VoicePromptHolder.UPDATE_VOICE_WITH_LOADING;
            this.updateVoiceViewState();
            this.presenter.dispatchAction(new RequestCode(10), this);
            this.firstLoad = false;
        }
    }

    public final void updateVoiceViewState() {
        switch (this.state) {
            case VoicePromptHolder.UPDATE_VOICE_WITH_LOADING :
                this.mVoicePromoteLoading.setVisibility(View.VISIBLE);
                this.mVoicePromoteTv.setVisibility(View.GONE);
                break;
            // Looks the same as loading and is used while a change is being sent.
            case VoicePromptHolder.UPDATE_VOICE_WITH_PROMPT_STATUS :
                this.mVoicePromoteTv.setVisibility(View.GONE);
                this.mVoicePromoteLoading.setVisibility(View.VISIBLE);
                break;
            case VoicePromptHolder.UPDATE_VOICE_WITH_FAIL :
                // Needs a host with an activity in order to read the "not supported" string
                // resource.
                AppCompatActivity activity = this.presenter.getActivity();
                this.mVoicePromoteLoading.setVisibility(View.GONE);
                this.mVoicePromoteTv.setVisibility(View.VISIBLE);
                this.mVoicePromoteTv.setEnabled(false);
                this.mVoicePromoteTv.setVisibility(View.GONE);
                this.mNotSupportVoiceTv.setText(activity.getResources().getString(R.string.not_support));
                this.mNotSupportVoiceTv.setVisibility(View.VISIBLE);
                break;
            case VoicePromptHolder.UPDATE_VOICE_WITH_QUERY_RESULT :
                this.mVoicePromoteLoading.setVisibility(View.GONE);
                // For example, supportLevel -1 (never set) or 0 hides and disables the switch and
                // shows the "not supported" label. A value of 1 or more enables the switch and
                // draws it on only when voicePromoteStatus is 1.
                if (this.supportLevel <= 0) {
                    this.mVoicePromoteTv.setEnabled(false);
                    this.mVoicePromoteTv.setVisibility(View.GONE);
                    this.mNotSupportVoiceTv.setVisibility(View.VISIBLE);
                    break;
                } else {
                    this.mNotSupportVoiceTv.setVisibility(View.GONE);
                    this.mVoicePromoteTv.setEnabled(true);
                    this.mVoicePromoteTv.setVisibility(View.VISIBLE);
                    if (this.voicePromoteStatus == 1) {
                        this.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
                        break;
                    } else {
                        this.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
                        break;
                    }
                }
            // Shown after a successful set; the drawable follows voicePromoteStatus.
            case VoicePromptHolder.UPDATE_VOICE_WITH_SUCCESS :
                if (this.voicePromoteStatus == 0) {
                    this.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
                } else {
                    this.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
                }
                this.mVoicePromoteTv.setVisibility(View.VISIBLE);
                this.mVoicePromoteLoading.setVisibility(View.GONE);
                break;
            // A failed set only brings the switch back with its current drawable.
            case VoicePromptHolder.UPDATE_VOICE_WITH_SET_FAIL :
                this.mVoicePromoteTv.setVisibility(View.VISIBLE);
                this.mVoicePromoteLoading.setVisibility(View.GONE);
                break;
            default :
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The spinner replaces the switch until the host reports back, so the hidden switch cannot
        // be tapped again meanwhile.
        if (this.presenter != null) {
            this.state = VoicePromptHolder.UPDATE_VOICE_WITH_PROMPT_STATUS;
            this.updateVoiceViewState();
            this.presenter.dispatchAction(new RequestCode(11), this);
        }
    }

    /**
     * These are the numeric values state must hold; any other value, such as 0 or 1, leaves the
     * views unchanged.
     */
    private static final int UPDATE_VOICE_WITH_PROMPT_STATUS = 5;
    private static final int UPDATE_VOICE_WITH_LOADING = 2;
    private static final int UPDATE_VOICE_WITH_QUERY_RESULT = 3;
    private static final int UPDATE_VOICE_WITH_FAIL = 4;
    private static final int UPDATE_VOICE_WITH_SET_FAIL = 7;
    private static final int UPDATE_VOICE_WITH_SUCCESS = 6;
}
