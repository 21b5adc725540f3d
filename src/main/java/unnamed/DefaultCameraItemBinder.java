/*
 * Implements CameraItemBinder for the camera list. It decides how many channel rows each device
 * group shows, returns those channels from the device's camera list, and fills reused ViewHolder
 * rows for devices and channels. bindGroupView first resets the views it touches, then applies
 * device state in order — expansion arrow, online status, channel loading state, sharing hints and
 * category-specific status buttons — so later steps override earlier ones. Clicks and swipe-menu
 * presses are forwarded to the ActionListener given through setActionListener, and each forward is
 * skipped while it is null; one status button starts an activity directly instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListAdapter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;
import com.videogo.widget.SwipeDragLayout;

public final class DefaultCameraItemBinder implements CameraItemBinder {
    private BaseChannelListAdapter baseAdapter;
    /**
     * Set only through setActionListener; separate from the adapter's public actionListener, so
     * assigning that field does not reach rows bound here.
     */
    CameraExpandableListAdapter.ActionListener actionListener;
    Context context;

    public DefaultCameraItemBinder(Context ctx, BaseChannelListAdapter adapter) {
        context = ctx;
        baseAdapter = adapter;
    }

    @Override
    public final int getChildCount(IDeviceInfo o) {
        // A real device with exactly one camera hides its single channel unless its model is
        // DOORDSK. Example: a real device with 1 camera gives 0, a DOORDSK device or a non-real
        // device with 1 camera gives 1, and a real device with 4 cameras gives 4.
        if (o.isRealDevice()) {
            o.getCameraList();
            if (o.getCameraList().size() == 1) {
                if (o.getDeviceModel() != DeviceModel.DOORDSK) {
                    return 0;
                }
            }
        }
        return o.getCameraList().size();
    }

    @Override
    public final Object getChild(IDeviceInfo o, int childPosition) {
        // Returns null for a null device or for a position at or past the camera list size,
        // instead of letting get throw.
        if (null == o) {
            return null;
        }
        o.getCameraList();
        if (childPosition >= o.getCameraList().size()) {
            return null;
        }
        return o.getCameraList().get(childPosition);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void bindGroupView(final View convertView, final IDeviceInfo local, final int groupPosition, final boolean isExpanded, final CameraExpandableListAdapter.ViewHolder holder) {
        // The expand arrow shows when there are 2 or more cameras. For cloud-group devices that
        // are not real or are DOORDSK, 1 camera is enough. Example: a cloud non-real device with 1
        // camera shows the arrow, a real non-DOORDSK device with 1 camera does not. This matches
        // getChildCount giving 0 children in that case.
        holder.markImage.setVisibility(local.getCameraCount() > 1 ? View.VISIBLE : View.GONE);
        if (local.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
            if (!local.isRealDevice() || local.getDeviceModel() == DeviceModel.DOORDSK) {
                holder.markImage.setVisibility((local.getCameraCount() > 0 ? View.VISIBLE : View.GONE));
            }
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        holder.swipeLayout.setLayoutParams(params);
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(local.isHighlighted() ? R.color.c9 : R.color.white));

        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(local.getName());

        holder.markImage.setBackgroundResource(isExpanded ? R.drawable.camera_arrow_up : R.drawable.camera_arrow_down);
        holder.statusText.setVisibility(View.GONE);
        holder.deviceImage.setVisibility(View.VISIBLE);

        // Drops any retry listener left from an earlier device on this reused row; the load-state
        // block below adds one back only for state 1.
        holder.rightMark.setOnClickListener(null);
        holder.rightMark.setVisibility(View.GONE);
        holder.hintText.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.selectBox.setVisibility(View.GONE);
        // Set again below by online state, so this color only stands until then.
        holder.nameText.setTextColor(context.getResources().getColor(R.color.c4));
        holder.nameText.setTextSize(14);
        holder.swipeLayout.setSwipeEnable(true);
        holder.swipeClickLayout.setVisibility(View.VISIBLE);
        holder.deviceImage.setBackgroundResource(local.getIconResId(local.isOnline()));

        holder.nameText.setTextColor(context.getResources().getColor(local.isOnline() ? R.color.text_black : R.color.c5));

        // The red dot follows BaseChannelListAdapter.isEligibleDevice for this device.
        holder.redDotImage.setVisibility(BaseChannelListAdapter.isEligibleDevice(local) ? View.VISIBLE : View.GONE);
        holder.batteryView.setVisibility(View.GONE);

        // Only devices with more than one channel but fewer than 2 loaded cameras get a load
        // indicator. Example: 4 channels, 1 camera and load state 2 shows the spinner; load state
        // 1 shows the retry icon, whose click calls onDeviceSelected; load state 0 hides both.
        if (local.getChannelNumber() > 1 && (local.getCameraCount() < 2)) {
            if (local.getLoadState() == 2) {
                holder.rightMark.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else if (local.getLoadState() == 1) {
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.rightMark.setBackgroundResource(R.drawable.camera_getchannelfail_selector);
                holder.loadingBar.setVisibility(View.GONE);
                holder.rightMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != actionListener) {
                            actionListener.onDeviceSelected(local);
                        }
                    }
                });
            } else if (local.getLoadState() == 0) {
                holder.rightMark.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
            } else if (local.getLoadState() == -1) {
                // For state -1, only cloud-group devices that are not real hide the right icon,
                // which was already hidden above.
                if (local.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
                    if (!local.isRealDevice()) {
                        holder.rightMark.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The sharing hint is shown only for single-channel shared devices.
        if (local.isShared()) {
            if (local.getChannelNumber() == 1) {
                holder.hintText.setText(R.string.sharing);
                holder.hintText.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the sharing hint, so a received share with a non-empty source replaces that
        // text with the tip string followed by the source.
        if (local.isReceivedShare()) {
            if (!TextUtils.isEmpty(local.getShareSource())) {
                holder.hintText.setText(context.getResources().getText(R.string.message_come_from_tip) + local.getShareSource());
                holder.hintText.setVisibility(View.VISIBLE);
            }
        }

        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    // isExpanded is the value captured when this row was bound, so the listener
                    // gets the state shown at that time.
                    actionListener.onExpandChanged(groupPosition, isExpanded);
                }
            }
        });

        holder.settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    holder.swipeLayout.close(false);
                    actionListener.onItemSelected(local);
                }
            }
        });

        // The share button needs both isShareEnabled and a HostStateHelper mode other than 4; in
        // every other case it is hidden so reused rows do not keep it.
        if (local.isShareEnabled()) {
            if (HostStateHelper.getMode() != 4) {
                holder.shareImage.setVisibility(View.VISIBLE);
                holder.shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != actionListener) {
                            holder.swipeLayout.close(false);
                            actionListener.onItemAlarmClick(local);
                        }
                    }
                });
            } else {
                holder.shareImage.setVisibility(View.GONE);
            }
        } else {
            holder.shareImage.setVisibility(View.GONE);
        }
        // A tap on the row reports onItemMenu with this row view; opening the swipe menu only logs
        // a user-action event.
        holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
            @Override
            public final void onClick() {
                if (null != actionListener) {
                    actionListener.onItemMenu(convertView, local);
                }
            }

            @Override
            public final void onOpen() {
                EzvizLog.log(new AppUserActionEvent(100018));
            }
        };
        // Runs after the general setup so this category always shows the online icon and black
        // text and hides the arrow and checkbox, whatever the online state.
        if (local.getDeviceCategory() != null && local.getDeviceCategory().equals("pyronix")) {
            holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
            holder.rightMark.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.GONE);
            holder.deviceImage.setBackgroundResource(local.getIconResId(true));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        if (local.getDeviceCategory() != null && local.getDeviceCategory().equals("SCP")) {
            // This lookup may return null; the click handler below does not use it, and the
            // visibility check further down treats null as a reason to hide the button.
            final DeviceInfoEx dev = DeviceManager.getInstance().getDeviceBySerial(local.getDeviceSerial());
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When operations are not allowed, a toast with the terminal defence hint is
                    // shown and no activity starts.
                    if (HostStateHelper.isOperationAllowed()) {
                        // The device serial is stored in LocalInfo before AlarmMainActivity is
                        // started.
                        LocalInfo.getInstance().buildFlavor = local.getDeviceSerial();
                        Intent intent = new Intent(context,
                                AlarmMainActivity.class);
                        context.startActivity(intent);
                    } else {
                        Utils.showToast(context, context.getResources().getString(
                                R.string.defence_hint_terminal));
                    }
                }
            });
            // The status button is hidden for offline devices, for received shares, or when no
            // DeviceInfoEx is found; otherwise its background follows the defence state, 0
            // choosing the disarming selector and any other value the defensive one.
            if (!local.isOnline() || local.isReceivedShare() || dev == null) {
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.statusText
                        .setBackgroundResource(dev.getDefenceState() == 0 ? R.drawable.host_alarm_disarming_selector
                                : R.drawable.host_alarm_defensive_selector);
            }

        }
        // 添加门禁列表状态
        DeviceInfoEx dev = DeviceManager.getInstance().getDeviceBySerial(local.getDeviceSerial());
        // Repeats the device lookup for every device, but only this category with a non-null
        // doorStatus shows the status button. State 1 picks the close-door drawable and any other
        // value the open-door one. A click reports onDeviceShareClick.
        if (dev != null && "DS-K".equals(local.getDeviceCategory()) && dev.doorStatus != null) {
            int state = dev.doorStatus.state;
            holder.statusText.setVisibility(View.VISIBLE);
            if (state == 1) {
                holder.statusText.setBackgroundResource(R.drawable.closedoor_list_selector);
            } else {
                holder.statusText.setBackgroundResource(R.drawable.opendoor_list_selector);
            }
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != actionListener) {
                        actionListener.onDeviceShareClick(local);
                    }
                }
            });
        }
    }

    @Override
    public final void bindChildView(final CameraExpandableListAdapter.ViewHolder childHolder, final DeviceState channel, final IDeviceInfo local, final int childPosition) {
        // getChild returns null past the camera list end, so such rows are left untouched.
        if (channel == null) {
            return;
        }
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        childHolder.swipeLayout.setLayoutParams(params);
        childHolder.markImage.setVisibility(View.GONE);
        childHolder.nameText.setText(channel.getName());

        childHolder.rightMark.setVisibility(View.GONE);
        childHolder.loadingBar.setVisibility(View.GONE);
        childHolder.statusText.setVisibility(View.GONE);
        childHolder.selectBox.setVisibility(View.GONE);
        // Channel rows cannot be swiped open; only a tap reaches the listener below.
        childHolder.swipeLayout.setSwipeEnable(false);
        // Ready channels get the c9 background, all others c6.
        if (channel.isReady()) {
            childHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c9));
        } else {
            childHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.c6));
        }
        childHolder.hintText.setVisibility(View.GONE);

        // Black text and the normal icons need both an online device and a locked channel;
        // otherwise the text is dimmed and the offline icons are used. isVisible picks between the
        // channel0 and plain icon in both cases.
        if (local.isOnline() && channel.isLocked()) {
            childHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
            if (channel.isVisible()) {
                childHolder.deviceImage.setBackgroundResource(R.drawable.home_channel0);
            } else {
                childHolder.deviceImage.setBackgroundResource(R.drawable.home_channel);
            }
        } else {
            childHolder.nameText.setTextColor(context.getResources().getColor(R.color.c5));
            if (channel.isVisible()) {
                childHolder.deviceImage.setBackgroundResource(R.drawable.home_channel0_offline);
            } else {
                childHolder.deviceImage.setBackgroundResource(R.drawable.home_channel_offline);
            }
        }

        // Active channels show the sharing hint, which was hidden just above for every child.
        if (channel.isActive()) {
            childHolder.hintText.setText(R.string.sharing);
            childHolder.hintText.setVisibility(View.VISIBLE);
        }

        // The battery view appears only for locked channels on W2S devices and shows
        // channel.getIndex() as its percentage; it is hidden otherwise so reused rows do not keep
        // it.
        if (channel.isLocked() && local.getDeviceModel() == DeviceModel.W2S) {
            childHolder.batteryView.setVisibility(View.VISIBLE);
            childHolder.batteryView.setPrecent(channel.getIndex());
        } else {
            childHolder.batteryView.setVisibility(View.GONE);
        }
        childHolder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
            @Override
            public final void onClick() {
                if (null != actionListener) {
                    // Reports the child position and its parent device, not the channel itself.
                    actionListener.onChildLongClick(childPosition, local);
                }
            }

            @Override
            public final void onOpen() {
            }
        };
    }

    @Override
    public final void setActionListener(CameraExpandableListAdapter.ActionListener l) {
        // Rows bound before this call keep listeners that read the field when clicked, so they see
        // the new listener too.
        actionListener = l;
    }

}
