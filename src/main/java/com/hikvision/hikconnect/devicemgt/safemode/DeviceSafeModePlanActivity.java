/*
 * Shows a device's scheduled safe-mode plans in a pull-to-refresh list, lets the user add, edit or
 * delete them, and toggles the device's defence state. One plans list is shared by the device
 * record, the adapter, the load task and the result and delete handlers, so every change mutates
 * that list and then re-sorts it by time through the adapter. Adding and editing open
 * DeviceSafeModePlanSetActivity, and onActivityResult merges the plan it returns. Deleting saves a
 * copy without the chosen plan and removes it locally only when that save succeeds. Network calls
 * run in HikAsyncTask subclasses whose onPostExecute turns error codes into toasts, a login
 * redirect or signature verification.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.DeviceSaveTask;
import unnamed.LoadingDialog;
import unnamed.PullToRefreshLayout;

public class DeviceSafeModePlanActivity extends RootActivity implements View.OnClickListener {
    
    private TitleBar titleBar;
    
    private PullToRefreshListView planListView;
    
    private ViewGroup addPlanButton;
    
    private View noPlanView;
    
    private Button defencePlanButton;
    
    private CasClientManager planManager;
    
    private DeviceInfoEx deviceInfo;
    
    private PlanAdapter planAdapter;
    
    /**
     * The same list object as deviceInfo.safeModePlans and the adapter's backing list, so a change
     * here shows up in both the device record and the list view.
     */
    private ArrayList<DeviceSafeModePlan> plans; // 计划列表
    
    /**
     * Position of the row whose context menu was opened last; the delete confirmation reads it
     * later, after the menu has closed.
     */
    private int selectedPosition;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_safemode_plan_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        planListView = (PullToRefreshListView) findViewById(R.id.plans_list);
        addPlanButton = (ViewGroup) findViewById(R.id.add);
        noPlanView = findViewById(R.id.no_plan_view);
        defencePlanButton = (Button) findViewById(R.id.defence_plan_button);
        
        planManager = CasClientManager.getInstance();
        
        // 初始化设备ID
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // finish only asks for the activity to close, and onCreate still runs to the end, which is
        // why later steps check deviceInfo for null.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        }
        
        // Title栏面板
        titleBar.setTitle(R.string.set_defence_plan);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        // Besides drawing the on or off image, this attaches the click listener to the defence
        // button, so it runs before any plans are loaded.
        updateSwitchButton();
        
        if (deviceInfo != null) {
            plans = (ArrayList<DeviceSafeModePlan>) deviceInfo.safeModePlans;
            // When the device has no cached plans, a new list is created and stored back on the
            // device so both hold the same instance.
            if (plans == null) {
                plans = new ArrayList<>();
                deviceInfo.safeModePlans = plans;
            }
            
            planListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                @Override
                public final PullToRefreshLayout create(Context context, boolean headerOrFooter) {
                    // Only the header gets a loading layout; the footer gets null, and with
                    // PULL_FROM_START only the header is ever pulled.
                    if (headerOrFooter) {
                        return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);
                    }
                    return null;
                }
            });
            planListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
            planListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
                
                @Override
                public final void onRefresh(boolean flag) {
                    new LoadPlansTask().execute(new Void[0]);
                }
            });
            planAdapter = new PlanAdapter(this, plans);
            // Orders the cached plans by time before the first display, until LoadPlansTask
            // replaces them.
            planAdapter.sortPlans();
            planListView.setAdapter(planAdapter);
            
            addPlanButton.setOnClickListener(this);
            // Starts the list in its refreshing state when the screen opens.
            planListView.setRefreshing(true);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add) {
            // 添加一个新计划
            Calendar calendar = Calendar.getInstance();
            // "kk:mm" is a zero-padded 24-hour clock, so a plan added at half past two in the
            // afternoon gets "14:30".
            CharSequence time = DateFormat.format("kk:mm", calendar);
            String weekdays = "1,2,3,4,5,6,7"; // 默认每天
            // The new id is one above the largest existing id: with ids 0, 3 and 5 it is 6, and
            // with no plans getMaxPlanId gives -1, so the first id is 0.
            DeviceSafeModePlan plan = new DeviceSafeModePlan(time.toString(), weekdays, "AT_HOME", getMaxPlanId() + 1);
            
            Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            // No index extra is sent, so when the set screen returns, onActivityResult appends the
            // plan instead of replacing one.
            startActivityForResult(intent, 0);
        } else if (id == R.id.defence_plan_button) {
            HikStat.onEvent(HikAction.ACTION_A1_defence_open);
            // A current defence of 1 sends 0, and any other value sends 1; the 6 is passed as the
            // action, which SetStateTask checks before it updates deviceInfo.defence.
            int state = deviceInfo.defence == 1 ? 0 : 1;
            new SetStateTask().execute(new Integer[]{state, 6});
        } else {
            // 点击计划项，编辑计划
            int position = (int) v.getTag(R.id.tag_key_position);
            
            Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
            // Only the index is sent, not the plan; when the set screen returns the index,
            // onActivityResult replaces that slot.
            intent.putExtra("com.videogo.EXTRA_INDEX", position);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivityForResult(intent, 0);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            DeviceSafeModePlan plan = data.getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
            // Whether the index extra is present, not its value, decides between replace and
            // append; the index is the row's place in the time-sorted list when it was clicked.
            if (data.hasExtra("com.videogo.EXTRA_INDEX")) {
                int index = data.getIntExtra("com.videogo.EXTRA_INDEX", 0);
                plans.set(index, plan);
            } else {
                plans.add(plan);
                // Only an append can turn an empty list into a non-empty one, so the empty view is
                // refreshed just on this path.
                updateEmptyView();
            }
            // Re-sorting after a replace or an append keeps the rows in time order and makes the
            // adapter redraw them.
            planAdapter.sortPlans();
        }
    }
    
    private void updateSwitchButton() {
        if (deviceInfo != null) {
            if (deviceInfo.defence == 1) {
                defencePlanButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                defencePlanButton.setBackgroundResource(R.drawable.autologin_off);
            }
            defencePlanButton.setOnClickListener(this);
        }
    }
    
    /**
     * Returns -1 for a null or empty list, otherwise the largest plan id.
     */
    private int getMaxPlanId() {
        if (plans == null) {
            return -1;
        }
        int index = -1;
        for (DeviceSafeModePlan plan : plans)
            index = Math.max(index, plan.id);
        return index;
    }
    
    private void updateEmptyView() {
        if (plans.size() == 0) {
            planListView.setVisibility(View.GONE);
            noPlanView.setVisibility(View.VISIBLE);
        } else {
            planListView.setVisibility(View.VISIBLE);
            noPlanView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 2 is the delete entry that onContextItemSelected matches.
        menu.add(0, 2, 0, getString(R.string.delete));
        selectedPosition = (int) v.getTag(R.id.tag_key_position);
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Drops a position that no longer fits the list, such as after it has shrunk, and returns
        // true so the menu item is treated as handled.
        if (selectedPosition < 0 || selectedPosition >= plans.size()) {
            return true;
        }
        final int itemId = item.getItemId();
        switch (itemId) {
            case 2:
                // The positive button is labelled cancel and has no listener; the delete action
                // sits on the negative button.
                new AlertDialog.Builder(this).setMessage(R.string.delete_confirm).setPositiveButton(R.string.cancel, null)
                        .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Removing from a copy leaves the shown list unchanged until
                                // DeviceSaveTask reports success.
                                List<DeviceSafeModePlan> plans2 = new ArrayList<>(plans);
                                plans2.remove(selectedPosition);
                                // The device serial, the 3 and the shortened copy go to
                                // DeviceSaveTask; the shared list loses the plan only when result
                                // is true.
                                new DeviceSaveTask(DeviceSafeModePlanActivity.this, deviceInfo.getDeviceSerial(), 3) {
                                    @Override
                                    public final void onPostExecute(Boolean result) {
                                        super.onPostExecute(result);
                                        if (result) {
                                            plans.remove(selectedPosition);
                                            updateEmptyView();
                                            planAdapter.sortPlans();
                                        }
                                    }
                                }.execute(new List[]{plans2});
                            }
                        }).show();
            // Case 2 has no break and falls through to here, so both paths end in the call to
            // super.
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }
    
    final class PlanAdapter extends ArrayAdapter<DeviceSafeModePlan> {
        
        /**
         * Compares the time strings as text. With the two-digit "kk:mm" form, text order matches
         * clock order: "09:05" sorts before "14:30".
         */
        private Comparator<DeviceSafeModePlan> timeComparator = new Comparator<DeviceSafeModePlan>() {
            
            @Override
            public int compare(DeviceSafeModePlan lhs, DeviceSafeModePlan rhs) {
                return lhs.time.compareTo(rhs.time);
            }
        };
        
        public PlanAdapter(Context context, List<DeviceSafeModePlan> objects) {
            super(context, 0, objects);
        }
        
        @Override
        public final int getCount() {
            final int count = super.getCount();
            // Runs each time the list asks for the count and keeps the add button enabled only
            // while there are fewer than 64 plans.
            addPlanButton.setEnabled(count < 64);
            return count;
        }
        
        @Override
        public final long getItemId(int position) {
            // Uses the plan's own id as the row id instead of its position.
            return getItem(position).id;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.device_safemode_plan_item, parent, false);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.modeView = (TextView) convertView.findViewById(R.id.safemode);
                holder.weekdayView = (TextView) convertView.findViewById(R.id.weekday);
                holder.statusView = (TextView) convertView.findViewById(R.id.safemode_status);
                
                // Listeners and the holder are set only when a view is first inflated, because
                // recycled views keep them.
                convertView.setOnCreateContextMenuListener(DeviceSafeModePlanActivity.this);
                convertView.setOnClickListener(DeviceSafeModePlanActivity.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The position tag is rewritten on every bind, because a recycled view may still hold
            // another row's position.
            convertView.setTag(R.id.tag_key_position, position);
            
            // Reads from plans directly, which is the adapter's own list, so position lines up
            // with getItem.
            DeviceSafeModePlan plan = plans.get(position);
            holder.timeView.setText(plan.time);
            // 防御模式
            String safeMode = plan.safeMode;
            // A mode other than these three leaves the mode and status text that this recycled
            // view showed for its last row.
            if ("AT_HOME".equals(safeMode)) {
                holder.modeView.setText(getString(R.string.defend_mode_inhome));
                holder.statusView.setText(getString(R.string.on));
            } else if ("OUT_DOOR".equals(safeMode)) {
                holder.modeView.setText(getString(R.string.defend_mode_outhome));
                holder.statusView.setText(getString(R.string.on));
            } else if ("AT_SLEEP".equals(safeMode)) {
                holder.modeView.setText(getString(R.string.defend_mode_close));
                holder.statusView.setText(getString(R.string.on));
            }
            // 星期
            holder.weekdayView.setText(getWeekdayText(plan.days));
            
            return convertView;
        }
        
        public final void sortPlans() {
            super.sort(timeComparator);
        }
        
        final class ViewHolder {
            TextView timeView;
            
            TextView modeView;
            
            TextView weekdayView;
            
            TextView statusView;
        }
        
    }
    
    /**
     * Returns null for null input. The three exact forms "1,2,3,4,5,6,7", "1,2,3,4,5" and "6,7"
     * map to everyday, workday and weekend. Any other string is split on commas, and each number
     * from 1 to 7 becomes a day name joined by day_separator, so "1,3" gives the Monday name, the
     * separator, then the Wednesday name.
     */
    public final String getWeekdayText(String weekday/* 1,2,3,4,5,6,7 */) {
        if (weekday == null)
            return null;
        
        // Only these exact strings match, so "5,4,3,2,1" or a list with spaces falls through to
        // the day-by-day listing.
        if (weekday.equalsIgnoreCase("1,2,3,4,5,6,7")) {
            return getString(R.string.everyday);
        } else if (weekday.equalsIgnoreCase("1,2,3,4,5")) {
            return getString(R.string.workday);
        } else if (weekday.equalsIgnoreCase("6,7")) {
            return getString(R.string.weekend);
        } else {
            StringBuffer buffer = new StringBuffer();
            int dayIndex = 0; // 1-7
            String[] weekdays = weekday.split(",");
            if (weekdays.length > 0) {
                String dayStr;
                String daySeparator = getString(R.string.day_separator);
                for (int i = 0; i < weekdays.length; i++) {
                    try {
                        dayIndex = Integer.parseInt(weekdays[i]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // An entry that is not a number is shown as Monday.
                        dayIndex = 1; // 解析出错，默认星期一
                    }
                    
                    // Zero and negative numbers are skipped, adding neither a name nor a
                    // separator.
                    if (dayIndex > 0) {
                        // The separator goes before every name except the first, so nothing trails
                        // at the end.
                        if (buffer.length() > 0) {
                            buffer.append(daySeparator);
                        }
                        switch (dayIndex) {
                            case 1:
                                dayStr = getString(R.string.monday);
                                break;
                            case 2:
                                dayStr = getString(R.string.tuesday);
                                break;
                            case 3:
                                dayStr = getString(R.string.wednesday);
                                break;
                            case 4:
                                dayStr = getString(R.string.thursday);
                                break;
                            case 5:
                                dayStr = getString(R.string.friday);
                                break;
                            case 6:
                                dayStr = getString(R.string.saturday);
                                break;
                            case 7:
                                dayStr = getString(R.string.sunday);
                                break;
                            // A number above 7 still adds a separator but an empty name, so "1,9"
                            // gives the Monday name followed by the separator alone.
                            default:
                                dayStr = "";
                                break;
                        }
                        buffer.append(dayStr);
                    }
                }
            }
            
            return buffer.toString();
        }
    }
    
    /*
     * 加载计划列表任务
     */
    final class LoadPlansTask extends HikAsyncTask {
        
        /**
         * Set by loadPlans on the background thread and read in onPostExecute to pick the message.
         */
        private int errorCode = 0;
        
        @Override
        public final Object doInBackground(Object[] params) {
            return loadPlans();
        }
        
        @Override
        public final void onPostExecute(Object result) {
            List<DeviceSafeModePlan> localPlans = (List<DeviceSafeModePlan>) result;
            super.onPostExecute(localPlans);
            planListView.onRefreshComplete();
            
            // A null result means the load failed and the current list is kept; an empty result,
            // as for code 99998, clears the plans.
            if (localPlans != null) {
                plans.clear();
                plans.addAll(localPlans);
                updateEmptyView();
                planAdapter.sortPlans();
            }
            
            // 0 means no exception was thrown, and 99998 has already become an empty list, so
            // neither shows a message.
            if (errorCode == 0 || errorCode == 99998) {
                // no message
            } else if (errorCode == 99991) {
                showToast(R.string.load_fail_networkexception);
            } else if (errorCode == 99997) {
                ActivityUtils.redirectToLogin((Activity) DeviceSafeModePlanActivity.this);
            } else if (errorCode == 106002) {
                ActivityUtils.openVerifySignature(DeviceSafeModePlanActivity.this, null);
            } else {
                showToast(R.string.load_fail);
            }
        }
        
        private List<DeviceSafeModePlan> loadPlans() {
            try {
                return planManager.getSafeModePlans(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                // This code is handled as the device having no plans, not as a failure.
                if (errorCode == 99998) {
                    return new ArrayList<>();
                } else {
                    return null;
                }
            }
        }
        
    }
    
    public final class SetStateTask extends HikAsyncTask {
        
        private int errorCode = 0;
        
        private Dialog progressDialog;
        
        /**
         * State and action are copied here in the background so onPostExecute can choose toasts
         * and updates even after a failure.
         */
        private int state;
        
        private int action;
        
        @Override
        public final Object doInBackground(Object[] params) {
            return setSafeModeState((Integer) params[0], (Integer) params[1]);
        }
        
        @Override
        public final void onPostExecute(Object result) {
            final Boolean bResult = (Boolean) result;
            super.onPostExecute(bResult);
            // The dialog is created in onPreExecute, so this relies on onPreExecute having run
            // first.
            progressDialog.dismiss();
            
            if (bResult) {
                if (state == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
                
                // Only action 6 writes the new state to the cached device and redraws the switch;
                // other actions only show a toast.
                if (action == 6) {
                    deviceInfo.defence = state;
                    updateSwitchButton();
                }
            } else {
                if (errorCode == 99991) {
                    if (state == 1) {
                        showToast(R.string.enable_fause_network);
                    } else {
                        showToast(R.string.disable_fause_network);
                    }
                } else if (errorCode == 99997) {
                    ActivityUtils.redirectToLogin((Activity) DeviceSafeModePlanActivity.this);
                } else if (errorCode == 106002) {
                    ActivityUtils.openVerifySignature(DeviceSafeModePlanActivity.this, null);
                } else {
                    if (state == 1) {
                        showToast(R.string.enable_fause_exception);
                    } else {
                        showToast(R.string.disable_fause_exception);
                    }
                }
            }
        }
        
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSafeModePlanActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        private Boolean setSafeModeState(int state, int action) {
            // Stays true unless setDefence throws VideoGoNetSDKException, whose code is then kept
            // for onPostExecute.
            boolean result = true;
            try {
                // Stored before the call, so the values are there even when setDefence throws.
                this.state = state;
                this.action = action;
                planManager.setDefence(deviceInfo.getDeviceSerial(), state, action);
            } catch (VideoGoNetSDKException e) {
                result = false;
                errorCode = e.getErrorCode();
            }
            return result;
        }
    }
    
}
