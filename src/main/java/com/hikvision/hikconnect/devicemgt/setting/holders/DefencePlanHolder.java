/*
 * Drives the safe-mode (defence) plan row in device settings: an on/off state, a "new" badge, a
 * spinner while the plan is queried and a retry link. While pendingPlanQuery is true, each
 * refreshView sets planState to 2 and asks the presenter to dispatch RequestCode(4).
 * updateProgressState then renders whatever planState holds at that moment. Case 3 ends the
 * pending query and redraws the row. Tapping the layout opens DeviceSafeModePlanActivity, and the
 * retry link sends the same request again.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.LocalInfo;
import unnamed.RequestCode;

public class DefencePlanHolder extends BaseDeviceHolder implements View.OnClickListener{
    @BindView(R.id.defence_plan_set_layout)
    ViewGroup mSetDefencePlanLayout;
    @BindView(R.id.defence_plan_state)
    TextView mDefencePlanStateView;
    @BindView(R.id.defence_plan_retry)
    TextView mDefencePlanRetryView;
    @BindView(R.id.defence_plan_new)
    ImageView mDefencePlanNewView;
    @BindView(R.id.defence_plan_progress)
    ProgressBar mDefencePlanProgressBar;
    @BindView(R.id.defence_plan_arrow)
    ImageView mDefencePlanArrowView;

    /**
     * Read by updateProgressState: 1 changes nothing, 2 shows the spinner, 3 shows the loaded
     * state, 4 shows the retry link; other values do nothing.
     */
    public int planState = 1;

    /**
     * Stays true until updateProgressState handles state 3, so every visible refresh before that
     * sends the plan query again.
     */
    private boolean pendingPlanQuery = true;

    public DefencePlanHolder(DeviceDetailHost presenter, View itemView) {
        super(presenter, itemView);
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

        boolean isShow;

        // Needs both the safe-mode-plan support flag and an online device; otherwise the row is
        // hidden and neither listeners nor the query are set up.
        isShow = deviceInfo.getSupportInt("support_safe_mode_plan") != 0 && deviceInfo.isOnline();
        if (!isShow) {
            view.setVisibility(View.GONE);
            return;
        }

        // Any plan state other than 1, 0 for example, is shown as "off".
        if (deviceInfo.safeModePlanState == 1) {
            mDefencePlanStateView.setText(R.string.on);
        } else {
            mDefencePlanStateView.setText(R.string.off);
        }

        mDefencePlanRetryView.setOnClickListener(this);

        mSetDefencePlanLayout.setOnClickListener(this);
        // Resource 0 clears the badge image when the "new" flag is off.
        mDefencePlanNewView.setImageResource(LocalInfo.getInstance().defencePlanNew ? R.drawable.more_new : 0);

        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // planState is set to 2 before the dispatch, so an updateProgressState call that follows
        // shows the spinner rather than the previous state.
        if (pendingPlanQuery) {
            if (presenter != null) {
                planState = 2;
                presenter.dispatchAction(new RequestCode(4), this);
            }
        }
    }

    public final void updateProgressState() {
        switch (this.planState) {
            case 1:
                break;

            case 2:
                // While loading, the spinner replaces the state text and the layout loses its
                // click handler, so the plan screen cannot be opened in the middle of a query.
                mDefencePlanStateView.setVisibility(View.INVISIBLE);
                mDefencePlanProgressBar.setVisibility(View.VISIBLE);
                mSetDefencePlanLayout.setOnClickListener(null);
                break;

            case 3:
                mDefencePlanProgressBar.setVisibility(View.GONE);
                mDefencePlanRetryView.setVisibility(View.GONE);
                mDefencePlanStateView.setVisibility(View.VISIBLE);
                mSetDefencePlanLayout.setOnClickListener(this);
                // pendingPlanQuery is cleared first, so this refresh redraws the row without
                // dispatching RequestCode(4) again.
                pendingPlanQuery = false;
                refreshView();
                break;

            case 4:
                // Only the spinner and retry link change here; the state text stays invisible and
                // the layout stays unclickable, as left by case 2.
                mDefencePlanProgressBar.setVisibility(View.GONE);
                mDefencePlanRetryView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.defence_plan_retry:
                //query again
                if (presenter != null) {
                    // Uses the same request as refreshView; updateProgressState is not called
                    // here, so the spinner shows only when that method next runs.
                    planState = 2;
                    presenter.dispatchAction(new RequestCode(4), this);
                }
                // Both tap targets clear the "new" badge, in LocalInfo and on screen.
                LocalInfo.getInstance().disableDefencePlanNew();
                mDefencePlanNewView.setImageResource(0);
                break;
            case R.id.defence_plan_set_layout:
                LocalInfo.getInstance().disableDefencePlanNew();
                mDefencePlanNewView.setImageResource(0);

                // The device is read without a null check here; the layout listener is attached
                // only by refreshView after it found a device, or by case 3, which then calls
                // refreshView.
                DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
                BaseActivity activity = presenter.getActivity();
                Intent intent = new Intent(activity, DeviceSafeModePlanActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
