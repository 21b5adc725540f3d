/*
 * Lets the user edit a cloud device's time zone, daylight saving, time format and language, then
 * saves them through CloudFileClient. onCreate looks up the device by serial and shows only the
 * sections its support flags allow. The time zone, format and language rows open picker
 * activities, whose results come back through onActivityResult into fields and labels. Finish runs
 * SaveTimeZoneTask, which chains SaveLanguageTask when language is supported. Both tasks AND their
 * outcome into the shared success flag, and the screen returns to the main tab only when every
 * save succeeded.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import be.quanovik.accesscontrol.utils.TimeZoneData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.TimeZoneManager;

public class DeviceTimeSetActivity extends RootActivity implements View.OnClickListener {
    private String deviceId;
    private DeviceInfoEx deviceInfo;
    /**
     * Current time zone choice. It starts from the device's timeZoneCode, is replaced by the
     * picker result, and the save task reads its code and value.
     */
    private TimeZoneData timeZoneData;
    private TextView timePatternText;
    private View daylightSavingButton;
    private View daylightSavingLayout;
    private TextView timeZoneText;
    private TextView languageText;
    /**
     * Set from the device only while the chosen zone supports summer time; otherwise it keeps its
     * last value, which is still sent when saving.
     */
    private boolean daylightSavingEnabled;
    /**
     * Stays null until a format is picked; saving then falls back to the device's stored
     * timeFormat.
     */
    private TimePaternData timePattern;
    /**
     * Outcome of the save chain. SaveTimeZoneTask.onPreExecute resets it to true and each task
     * ANDs its own result into it.
     */
    private boolean success = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_time_set_activity);
        final TitleBar mTitleBar = (TitleBar)this.findViewById(R.id.title_bar_length);
        mTitleBar.setTitle(R.string.device_config);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceTimeSetActivity.this.onBackPressed();
            }
        });
        this.deviceId = this.getIntent().getStringExtra("device_id");
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
        // Leaves when the serial is unknown, or when the time zone flag is not exactly 1 and the
        // language support string is empty.
        if (this.deviceInfo == null || (this.deviceInfo.getSupportInt("support_timezone") != 1 && TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language")))) {
            this.onBackPressed();
            return;
        }
        this.timeZoneData = TimeZoneManager.getInstance().getTimeZone(this.deviceInfo.timeZoneCode);
        final View deviceTimezoneLayout = this.findViewById(R.id.deviceZoneLly);
        final View chooseTimezoneLayout = this.findViewById(R.id.timeZoneLly);
        this.timeZoneText = (TextView)this.findViewById(R.id.timeZone);
        this.daylightSavingLayout = this.findViewById(R.id.daylightSavingLly);
        this.daylightSavingButton = this.findViewById(R.id.daylightSavingBtn);
        final View timePattern = this.findViewById(R.id.deviceTimePatternLly);
        this.timePatternText = (TextView)this.findViewById(R.id.deviceTimePattern);
        final View deviceLanguageLayout = this.findViewById(R.id.deviceLanguageLly);
        this.languageText = (TextView)this.findViewById(R.id.deviceLanguage);
        final View finishButton = this.findViewById(R.id.finishBtn);
        chooseTimezoneLayout.setOnClickListener(this);
        this.daylightSavingButton.setOnClickListener(this);
        timePattern.setOnClickListener(this);
        deviceLanguageLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // The time zone section also holds the format and daylight saving rows, so they are filled
        // only for devices with flag value 1.
        if (this.deviceInfo.getSupportInt("support_timezone") == 1) {
            deviceTimezoneLayout.setVisibility(View.VISIBLE);
            this.timeZoneText.setText(this.timeZoneData.getTzValue());
            this.timePatternText.setText(TimeFormatPicker.getPatternText(this.deviceInfo.timeFormat));
            this.showDaylightSaving(this.timeZoneData);
        }
        else {
            deviceTimezoneLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.deviceInfo.getSupportString("support_language"))) {
            this.languageText.setText(this.deviceInfo.language);
        }
        else {
            deviceLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call resets the toggle to the device's stored daylightSaving value, so picking a new
     * zone discards a toggle the user made before.
     */
    private void showDaylightSaving(final TimeZoneData timeZoneData) {
        if (timeZoneData.isEnableSum()) {
            this.daylightSavingLayout.setVisibility(View.VISIBLE);
            this.daylightSavingEnabled = (this.deviceInfo.daylightSaving == 1);
            if (this.daylightSavingEnabled) {
                this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
            }
            else {
                this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
            }
        }
        else {
            this.daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeZoneLly: {
                final Intent intent = new Intent(this, ChooseTimeZoneActivity.class);
                intent.putExtra("tzcoce", this.timeZoneData.getTzCode());
                this.startActivityForResult(intent, 1001);
                break;
            }
            case R.id.daylightSavingBtn: {
                // XOR with true flips the flag, and the button background is then made to match
                // it.
                this.daylightSavingEnabled ^= true;
                if (this.daylightSavingEnabled) {
                    this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_on);
                    break;
                }
                this.daylightSavingButton.setBackgroundResource(R.drawable.autologin_off);
                break;
            }
            case R.id.deviceTimePatternLly: {
                final Intent intent = new Intent(this, ChooseTimeActivity.class);
                // Preselects the device's stored format, not a format picked earlier on this
                // screen.
                intent.putExtra("current_select_index", this.deviceInfo.timeFormat);
                this.startActivityForResult(intent, 1002);
                break;
            }
            case R.id.deviceLanguageLly: {
                final Intent intent = new Intent(this, ChooseLanguageActivity.class);
                intent.putExtra("language", this.deviceInfo.getSupportValue("support_language"));
                this.startActivityForResult(intent, 1003);
                break;
            }
            case R.id.finishBtn: {
                new SaveTimeZoneTask().execute(new String[0]);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only requestCode and a non-null data intent choose the branch; resultCode is not
        // consulted.
        if (data != null && requestCode == 1001) {
            this.timeZoneData = (TimeZoneData)data.getSerializableExtra("timeZone");
            this.timeZoneText.setText(this.timeZoneData.getTzValue());
            this.showDaylightSaving(this.timeZoneData);
        }
        else if (data != null && requestCode == 1002) {
            this.timePattern = (TimePaternData)data.getSerializableExtra("pattern_data");
            this.timePatternText.setText(this.timePattern.getPatternStr());
        }
        else if (data != null && requestCode == 1003) {
            // The label is the only store for the chosen language: SaveTimeZoneTask reads it back
            // from here when chaining the language save.
            this.languageText.setText(data.getStringExtra("language"));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every exit goes through here, including the early exit in onCreate and a successful save: it
     * opens MainTabActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        final Intent i = new Intent(this, MainTabActivity.class);
        i.setFlags(67108864);
        this.startActivity(i);
        this.finish();
    }

    final class SaveTimeZoneTask extends HikAsyncTask<Object, Void, Boolean> {
        private int errorCode;

        @Override
        public Boolean doInBackground(final Object[] params) {
            return saveTimeSettings();
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // Because onPreExecute has just reset the flag to true, this amounts to this task's
            // own result.
            DeviceTimeSetActivity.this.success = (DeviceTimeSetActivity.this.success & success);
            if (!success) {
                DeviceTimeSetActivity.this.showToastWithCount(R.string.device_config_failed, this.errorCode);
            }
            // The language save always runs after the time zone save, even a failed one, and the
            // waiting dialog stays up until it finishes.
            if (!TextUtils.isEmpty(DeviceTimeSetActivity.this.deviceInfo.getSupportString("support_language"))) {
                new SaveLanguageTask().execute(new String[] { DeviceTimeSetActivity.this.languageText.getText().toString() });
            }
            else {
                // With no language step this is the end of the chain: after a failure the screen
                // stays open with the toast shown.
                DeviceTimeSetActivity.this.dismissWaitingDialog();
                if (DeviceTimeSetActivity.this.success) {
                    DeviceTimeSetActivity.this.onBackPressed();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DeviceTimeSetActivity.this.showWaitingDialog();
            DeviceTimeSetActivity.this.success = true;
        }

        private Boolean saveTimeSettings() {
            // Devices without time zone support skip the network call and count as a success, so
            // the language save can still decide the outcome.
            if (DeviceTimeSetActivity.this.deviceInfo.getSupportInt("support_timezone") != 1) {
                return true;
            }
            try {
                // Daylight saving is sent as 1 or 0, and the format comes from the picker if one
                // was chosen, else from the device.
                CloudFileClient.getInstance().setDeviceTimeZone(DeviceTimeSetActivity.this.deviceInfo.getDeviceSerial(), DeviceTimeSetActivity.this.timeZoneData.getTzCode(), DeviceTimeSetActivity.this.timeZoneData.getTzValue(), DeviceTimeSetActivity.this.daylightSavingEnabled ? 1 : 0, (DeviceTimeSetActivity.this.timePattern == null) ? DeviceTimeSetActivity.this.deviceInfo.timeFormat : DeviceTimeSetActivity.this.timePattern.getPatternInt());
            }
            catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                // Kept for onPostExecute, which shows it in the failure toast.
                this.errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }
    }

    final class SaveLanguageTask extends HikAsyncTask<String, Void, Boolean> {
        private int errorCode;
        private String language;

        @Override
        public Boolean doInBackground(final String[] params) {
            return saveLanguage(params);
        }

        @Override
        public void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // Closes the dialog opened by SaveTimeZoneTask, because this task is the last step of
            // the chain.
            DeviceTimeSetActivity.this.dismissWaitingDialog();
            DeviceTimeSetActivity.this.success = (DeviceTimeSetActivity.this.success & success);
            if (success) {
                // Only the in-memory language is updated, so reopening the screen shows the saved
                // value.
                DeviceTimeSetActivity.this.deviceInfo.language = this.language;
            }
            else {
                DeviceTimeSetActivity.this.showToastWithCount(R.string.config_language_failed, this.errorCode);
            }
            // Success here requires both the time zone and the language save to have succeeded.
            if (DeviceTimeSetActivity.this.success) {
                DeviceTimeSetActivity.this.onBackPressed();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        private Boolean saveLanguage(final String... params) {
            // Kept in a field so onPostExecute can copy it into deviceInfo on success.
            this.language = params[0];
            try {
                CloudFileClient.getInstance().setDeviceLanguage(DeviceTimeSetActivity.this.deviceId, this.language);
            }
            catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }
    }
}
