/*
 * Shows one storage entry of a device, picked by an index from the intent, and lets the user
 * format it, with all UI changes routed through one main-thread Handler that worker threads and
 * timer tasks post numbered messages to. onCreate loads the storage list on a worker thread and
 * posts 1 on success or 2 on failure. A format request runs onFormat on another thread, which gets
 * an operation code from the CAS client when none is cached, calls formatDisk with retries, and
 * posts 3 or 4. Messages 1 and 3 start a timer that re-reads the list and posts 5 or 6 to update
 * progress or stop polling. The fields storages, formatIndex and formattedStorages are shared by
 * these threads and the handler, and onDestroy stops the timer and clears the handler so later
 * results are dropped.
 */
package com.hikvision.hikconnect.devicemgt.storage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog.Builder;
import unnamed.CasClientManager;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import unnamed.StorageListAdapter;
import unnamed.StorageManager;

/**
 * Serves as the cancel button's click listener and as the list adapter's format listener; message
 * 1 registers this activity as the adapter's listener.
 */
public class StorageActivity extends RootActivity implements View.OnClickListener, StorageListAdapter.OnFormatListener {
    static String TAG = "StorageActivity";

    private Button cancelButton;
    private ListView storageList;

    StorageListAdapter adapter;
    /**
     * Replaced by every list load; after the first load and after each poll it is cut down to the
     * single entry at deviceIndex, so the adapter always gets a list of at most one item.
     */
    List<Storage> storages = null;
    String deviceId = null;
    DeviceInfoEx deviceInfo = null;
    String title;
    /**
     * The timer and its task are held together so stopTimers can cancel both; messages 1 and 3
     * call stopTimers before scheduling, so at most one poll task is scheduled at a time.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    LoadingDialog loadingDialog = null;
    /**
     * Filled from the password dialog, then applied to deviceInfo on a worker thread before
     * message 7 retries the format.
     */
    String password = null;
    /**
     * Remembers the row given to onFormat so message 7 can retry that same row after a new
     * password is entered.
     */
    private int formatIndex = 0;
    /**
     * Keyed by Storage.index and filled after a format request succeeds; it is also handed to each
     * new adapter. While it holds any entry, message 5 keeps the poll timer running even if no
     * entry shows status '3'.
     */
    private Map<String, Storage> formattedStorages = new HashMap();
    /**
     * Read from EXTRA_INDEX with default 0; it selects which fetched entry is kept, and
     * deviceIndex + 1 is the storage number passed to setStorageStatus after a format.
     */
    int deviceIndex;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the UI thread. message.what selects the step: 1 list loaded, 2
     * first load failed, 3 format request succeeded, 4 format failed, 5 poll result, 6 poll
     * failed, 7 retry the format, 8 password error dialogs chosen by arg1.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Every message first closes the loading dialog if it is showing; an exception from
            // dismiss is only printed so the message is still handled.
            if (StorageActivity.this.loadingDialog != null) {
                try {
                    if (StorageActivity.this.loadingDialog.isShowing()) {
                        StorageActivity.this.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays true unless some entry has status '3'; messages 1 and 5 use it to decide
            // whether polling is needed.
            boolean isHidden = true;
            Builder builder;
            switch (message.what) {
                case 1:
                    // A new adapter is built on each message 1, bound to deviceInfo and the shared
                    // formattedStorages map, and it receives the already trimmed list.
                    StorageActivity.this.adapter = new StorageListAdapter(StorageActivity.this, StorageActivity.this.deviceInfo, StorageActivity.this.formattedStorages);
                    StorageActivity.this.adapter.storages = StorageActivity.this.storages;
                    StorageActivity.this.adapter.listener = StorageActivity.this;
                    StorageActivity.this.storageList.setAdapter(StorageActivity.this.adapter);
                    // Status '3' is the value onFormat writes with setStorageStatus after a format
                    // request, so a storage that already shows it on first load starts polling at
                    // once.
                    if (StorageActivity.this.storages != null && StorageActivity.this.storages.size() > 0) {
                        for (Storage storage : StorageActivity.this.storages) {
                            if (storage.status == '3') {
                                isHidden = false;
                                break;
                            }
                        }
                    }
                    if (!isHidden) {
                        // Cancels any earlier timer before making a new one, so two poll tasks
                        // never share the fields.
                        StorageActivity.this.stopTimers();
                        StorageActivity.this.timer = new Timer();
                        // Runs on the Timer's own thread: re-reads the list, then posts 6 with the
                        // error code when the call threw or returned null, or 5 on success. The
                        // handler field is read into a local once, so a null written by onDestroy
                        // skips the send.
                        StorageActivity.this.timerTask = new TimerTask() {
                            @Override
                            public final void run() {
                                LogUtil.info(StorageActivity.TAG, "startUpdateTask");
                                int i = 0;
                                try {
                                    StorageActivity.this.storages = StorageManager.getInstance().getStorageList(StorageActivity.this.deviceId, StorageActivity.this.title);
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                    i = e.getErrorCode();
                                }
                                // When getStorageList throws, storages keeps its old value, so i
                                // != 0 is what routes that case to 6; a null return with no
                                // exception posts 6 with arg1 0.
                                if (StorageActivity.this.storages == null || i != 0) {
                                    Handler handler = StorageActivity.this.handler;
                                    if (handler != null) {
                                        Message obtainMessage = handler.obtainMessage();
                                        obtainMessage.what = 6;
                                        obtainMessage.arg1 = i;
                                        handler.sendMessage(obtainMessage);
                                        return;
                                    }
                                    return;
                                }
                                Handler handler = StorageActivity.this.handler;
                                if (handler != null) {
                                    Message obtainMessage2 = handler.obtainMessage();
                                    obtainMessage2.what = 5;
                                    obtainMessage2.arg1 = i;
                                    handler.sendMessage(obtainMessage2);
                                }
                            }
                        };
                        // The first run comes 3000 ms after scheduling, then one every 1000 ms
                        // until stopTimers is called.
                        StorageActivity.this.timer.schedule(StorageActivity.this.timerTask, 3000, 1000);
                        break;
                    }
                    break;
                case 2:
                    // Message 2 means the first load failed; arg1 holds the error code and picks
                    // the reaction, and every branch then closes the activity.
                    switch (message.arg1) {
                        case 99997:
                            // Code 99997 sends the user to the login screen.
                            ActivityUtils.redirectToLogin(StorageActivity.this);
                            break;
                        case 106002:
                        // Codes 106002 and 380128 both open the signature check screen with no
                        // extra data.
                        case 380128:
                            ActivityUtils.openVerifySignature(StorageActivity.this, null);
                            break;
                        case 380086:
                            StorageActivity.this.showToastWithCount(R.string.storage_no_sdcard, 0);
                            break;
                        case 380087:
                            StorageActivity.this.showToastWithCount(R.string.storage_fomatting, 0);
                            break;
                        case 380121:
                            // Code 380121 also sets the device status to 0 before the same error
                            // toast the default branch shows.
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_get_info_error, message.arg1);
                            break;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_info_error, message.arg1);
                            break;
                    }
                    // Result code 0 is RESULT_CANCELED; the cancel button returns -1, which is
                    // RESULT_OK.
                    StorageActivity.this.setResult(0, null);
                    StorageActivity.this.finish();
                    break;
                case 3:
                    // Message 3 means formatDisk succeeded, so polling starts without the status
                    // check that message 1 makes, to follow the progress.
                    StorageActivity.this.stopTimers();
                    StorageActivity.this.timer = new Timer();
                    // Same poll task as in message 1: message 6 on error or a null list, message 5
                    // otherwise.
                    StorageActivity.this.timerTask = new TimerTask() {
                        @Override
                        public final void run() {
                            LogUtil.info(StorageActivity.TAG, "startUpdateTask");
                            int i = 0;
                            try {
                                StorageActivity.this.storages = StorageManager.getInstance().getStorageList(StorageActivity.this.deviceId, StorageActivity.this.title);
                            } catch (BaseException e) {
                                e.printStackTrace();
                                i = e.getErrorCode();
                            }
                            if (StorageActivity.this.storages == null || i != 0) {
                                Handler handler = StorageActivity.this.handler;
                                if (handler != null) {
                                    Message obtainMessage = handler.obtainMessage();
                                    obtainMessage.what = 6;
                                    obtainMessage.arg1 = i;
                                    handler.sendMessage(obtainMessage);
                                    return;
                                }
                                return;
                            }
                            Handler handler = StorageActivity.this.handler;
                            if (handler != null) {
                                Message obtainMessage2 = handler.obtainMessage();
                                obtainMessage2.what = 5;
                                obtainMessage2.arg1 = i;
                                handler.sendMessage(obtainMessage2);
                            }
                        }
                    };
                    // Same timing as message 1: 3000 ms delay, then every 1000 ms.
                    StorageActivity.this.timer.schedule(StorageActivity.this.timerTask, 3000, 1000);
                    break;
                case 4:
                    // Message 4 means the format failed. arg1 is the code from the CAS client or
                    // InnerException, or 0 when the device was offline; 0 falls to the default
                    // branch, which shows the format error toast with code 0 and redraws the list.
                    switch (message.arg1) {
                        case 99997:
                            ActivityUtils.redirectToLogin(StorageActivity.this);
                            break;
                        // Code 101014 asks the user for a new device password.
                        case 101014:
                            builder = new Builder(StorageActivity.this);
                            View inflate = LayoutInflater.from(StorageActivity.this).inflate(R.layout.password_error_layout, null);
                            final EditText editText = (EditText) inflate.findViewById(R.id.new_password);
                            // The password field accepts at most 16 characters.
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                            TextView textView = (TextView) inflate.findViewById(R.id.message1);
                            TextView textView2 = (TextView) inflate.findViewById(R.id.message2);
                            textView.setText(R.string.realplay_password_error_message1);
                            textView2.setText(R.string.realplay_password_error_message2);
                            // Only the first message line is shown; the second line gets its text
                            // but is hidden.
                            textView2.setVisibility(View.GONE);
                            builder.setTitle(R.string.realplay_password_error_title);
                            builder.setView(inflate);
                            // The positive slot carries the cancel label and only redraws the
                            // list; the negative slot carries the confirm label.
                            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    StorageActivity.this.adapter.notifyDataSetChanged();
                                }
                            });
                            builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirm stores the typed text and shows the loading dialog,
                                    // then a worker thread applies it with setPassword(password,
                                    // false) and posts 7, which reruns onFormat with formatIndex.
                                    StorageActivity.this.password = editText.getText().toString();
                                    StorageActivity.this.loadingDialog.show();
                                    new Thread() {
                                        @Override
                                        public final void run() {
                                            if (StorageActivity.this.deviceInfo != null) {
                                                StorageActivity.this.deviceInfo.setPassword(StorageActivity.this.password, false);
                                            }
                                            Handler handler = StorageActivity.this.handler;
                                            if (handler != null) {
                                                Message obtainMessage = handler.obtainMessage();
                                                obtainMessage.what = 7;
                                                obtainMessage.arg1 = 0;
                                                handler.sendMessage(obtainMessage);
                                            }
                                        }
                                    }.start();
                                }
                            });
                            // The dialog is only shown while the activity is not finishing.
                            if (!StorageActivity.this.isFinishing()) {
                                builder.show();
                            }
                            break;
                        case 106002:
                        case 380128:
                            ActivityUtils.openVerifySignature(StorageActivity.this, null);
                            break;
                        case 380087:
                            StorageActivity.this.showToastWithCount(R.string.storage_fomatting, 0);
                            // Formatting-in-progress and error codes redraw the list after the
                            // toast so the rows match the failed attempt.
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            break;
                        case 380121:
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_format_disk_error, message.arg1);
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            break;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_format_disk_error, message.arg1);
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case 5:
                    // Message 5 is a successful poll. Polling stops only when no entry has status
                    // '3' and formattedStorages is empty.
                    if (StorageActivity.this.storages != null && StorageActivity.this.storages.size() > 0) {
                        Iterator it = StorageActivity.this.storages.iterator();
                        isHidden = true;
                        while (it.hasNext()) {
                            if (((Storage) it.next()).status == '3') {
                                isHidden = false;
                                break;
                            }
                        }
                        if (isHidden && StorageActivity.this.formattedStorages.isEmpty()) {
                            StorageActivity.this.stopTimers();
                        }
                        // Keeps only the entry at deviceIndex in a new list given to both the
                        // field and the adapter; with deviceIndex 1 and two disks fetched, only
                        // the second disk is kept.
                        List<Storage> selected = new ArrayList<Storage>();
                        selected.add(StorageActivity.this.storages.get(StorageActivity.this.deviceIndex));
                        StorageActivity.this.storages = selected;
                        StorageActivity.this.adapter.storages = selected;
                        // Logs the percent and status of the kept entry.
                        LogUtil.debug(StorageActivity.TAG, "\u521d\u59cb\u5316\u5185\u5b58\u767e\u5206\u6bd4:" + StorageActivity.this.storages.get(0).percent + " status : " + StorageActivity.this.storages.get(0).status);
                        StorageActivity.this.adapter.notifyDataSetChanged();
                        break;
                    }
                    // A null or empty poll result shows the no-card toast, clears the adapter's
                    // rows and stops polling.
                    StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                    StorageActivity.this.adapter.storages = null;
                    StorageActivity.this.adapter.notifyDataSetChanged();
                    StorageActivity.this.stopTimers();
                    break;
                case 6:
                    // Message 6 with arg1 0 and no list means the call returned nothing without
                    // throwing; it is handled like a missing card.
                    if (message.arg1 == 0 && (StorageActivity.this.storages == null || StorageActivity.this.storages.size() == 0)) {
                        StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                        StorageActivity.this.adapter.storages = null;
                        StorageActivity.this.adapter.notifyDataSetChanged();
                        StorageActivity.this.stopTimers();
                        break;
                    }
                    switch (message.arg1) {
                        // Code 380086 takes the same no-card path: toast, clear rows, stop
                        // polling.
                        case 380086:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_no_sdcard_error, 0);
                            StorageActivity.this.adapter.storages = null;
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            StorageActivity.this.stopTimers();
                            break;
                        case 380121:
                            // For 380121 and every other code only a toast is shown, so the timer
                            // keeps polling.
                            StorageActivity.this.deviceInfo.setStatus(0);
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_error, message.arg1);
                            break;
                        default:
                            StorageActivity.this.showToastWithCount(R.string.storage_get_formatrate_error, message.arg1);
                            break;
                    }
                    break;
                case 7:
                    // Message 7 retries the format on the remembered row once a new password has
                    // been applied.
                    StorageActivity.this.onFormat(StorageActivity.this.formatIndex);
                    break;
                case 8:
                    // Message 8 picks by arg1 between the login redirect, a wrong-password dialog
                    // with a retry path, and a plain failure dialog.
                    switch (message.arg1) {
                        case 99997:
                            ActivityUtils.redirectToLogin(StorageActivity.this);
                            break;
                        case 350008:
                            // For 350008 the retry button opens the same password dialog as
                            // message 4 with 101014, and its confirm button again leads to message
                            // 7.
                            Dialog dialog = new Builder(StorageActivity.this).setMessage(R.string.input_device_password_is_wrong).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    StorageActivity.this.adapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    Builder passwordBuilder = new Builder(StorageActivity.this);
                                    View inflate = LayoutInflater.from(StorageActivity.this).inflate(R.layout.password_error_layout, null);
                                    final EditText editText = (EditText) inflate.findViewById(R.id.new_password);
                                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                                    TextView textView = (TextView) inflate.findViewById(R.id.message1);
                                    TextView textView2 = (TextView) inflate.findViewById(R.id.message2);
                                    textView.setText(R.string.realplay_password_error_message1);
                                    textView2.setText(R.string.realplay_password_error_message2);
                                    textView2.setVisibility(View.GONE);
                                    passwordBuilder.setTitle(R.string.realplay_password_error_title);
                                    passwordBuilder.setView(inflate);
                                    passwordBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                            StorageActivity.this.adapter.notifyDataSetChanged();
                                        }
                                    });
                                    passwordBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                            StorageActivity.this.password = editText.getText().toString();
                                            StorageActivity.this.loadingDialog.show();
                                            new Thread() {
                                                @Override
                                                public final void run() {
                                                    if (StorageActivity.this.deviceInfo != null) {
                                                        StorageActivity.this.deviceInfo.setPassword(StorageActivity.this.password, false);
                                                    }
                                                    Handler handler = StorageActivity.this.handler;
                                                    if (handler != null) {
                                                        Message obtainMessage = handler.obtainMessage();
                                                        obtainMessage.what = 7;
                                                        obtainMessage.arg1 = 0;
                                                        handler.sendMessage(obtainMessage);
                                                    }
                                                }
                                            }.start();
                                        }
                                    });
                                    if (!StorageActivity.this.isFinishing()) {
                                        passwordBuilder.show();
                                    }
                                }
                            }).create();
                            if (!StorageActivity.this.isFinishing()) {
                                dialog.show();
                                break;
                            }
                            break;
                        default:
                            // Any other code shows a failure dialog with a single button and no
                            // action, then redraws the list.
                            Dialog create = new Builder(StorageActivity.this).setMessage(R.string.update_device_password_fail).setPositiveButton(R.string.certain, null).create();
                            if (!StorageActivity.this.isFinishing()) {
                                create.show();
                            }
                            StorageActivity.this.adapter.notifyDataSetChanged();
                            break;
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.storage_page);
        this.cancelButton = (Button) findViewById(R.id.cancel_btn);
        this.storageList = (ListView) findViewById(R.id.storage_list);
        this.loadingDialog = new LoadingDialog(this);
        // The loading dialog can't be cancelled by the user; the handler closes it when the next
        // message arrives.
        this.loadingDialog.setCancelable(false);
        Intent intent = getIntent();
        if (intent != null) {
            this.deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
            // A missing index defaults to 0, the first fetched entry.
            this.deviceIndex = intent.getIntExtra("com.videogo.EXTRA_INDEX", 0);
        } else {
            LogUtil.debug(TAG, "intent null");
        }
        // The localized storage title is passed to every getStorageList call, here and in the poll
        // tasks.
        this.title = getResources().getString(R.string.storage);
        if (this.deviceId != null) {
            // The device record is looked up by serial once here; the handler and onFormat read
            // its status, password and online state.
            this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceId);
            this.loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    int i = 0;
                    try {
                        StorageActivity.this.storages = StorageManager.getInstance().getStorageList(StorageActivity.this.deviceId, StorageActivity.this.title);
                    } catch (BaseException e) {
                        e.printStackTrace();
                        i = e.getErrorCode();
                    }
                    // A failure posts 2 with the error code, or with 0 when a null list came back
                    // without an exception, and message 2 closes the activity.
                    if (StorageActivity.this.storages == null || i != 0) {
                        Handler handler = StorageActivity.this.handler;
                        if (handler != null) {
                            Message obtainMessage = handler.obtainMessage();
                            obtainMessage.what = 2;
                            obtainMessage.arg1 = i;
                            handler.sendMessage(obtainMessage);
                            return;
                        }
                        return;
                    }
                    // On success the fetched list is trimmed in place to the entry at deviceIndex,
                    // so index 2 of [a, b, c] leaves [c]; message 1 then builds the adapter.
                    Storage storage = StorageActivity.this.storages.get(StorageActivity.this.deviceIndex);
                    StorageActivity.this.storages.clear();
                    StorageActivity.this.storages.add(storage);
                    Handler handler = StorageActivity.this.handler;
                    if (handler != null) {
                        Message obtainMessage2 = handler.obtainMessage();
                        obtainMessage2.what = 1;
                        obtainMessage2.arg1 = i;
                        handler.sendMessage(obtainMessage2);
                    }
                }
            }).start();
        }
        // Registered after the load has started, so the button works while the loading dialog is
        // showing.
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            setResult(-1, new Intent());
            finish();
        }
    }

    @Override
    public final void onFormat(final int index) {
        this.formatIndex = index;
        this.loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The storage is taken from the current list at the row index given by the caller.
                final Storage storage = StorageActivity.this.storages.get(index);
                // When the device is offline no request is made; message 4 with arg1 0 is posted
                // so the loading dialog closes.
                if (StorageActivity.this.deviceInfo.isOnline()) {
                    try {
                        StorageManager manager = StorageManager.getInstance();
                        String serial = StorageActivity.this.deviceId;
                        String storageIndex = storage.index;
                        // The storage's index string is parsed as the disk number passed to
                        // formatDisk.
                        int parseInt = Integer.parseInt(storageIndex);
                        // A null serial raises InnerException 400001, which the catch below turns
                        // into message 4.
                        if (serial == null) {
                            throw new InnerException("input param null", 400001);
                        }
                        DeviceInfoEx deviceBySerial = DeviceManager.getInstance().getDeviceBySerial(serial);
                        // A serial with no device record raises InnerException 400002, handled the
                        // same way.
                        if (deviceBySerial == null) {
                            throw new InnerException("input param error", 400002);
                        }
                        // The CAS server address and port come from the device record.
                        ST_SERVER_INFO st_server_info = new ST_SERVER_INFO();
                        st_server_info.szServerIP = deviceBySerial.getCasIp();
                        st_server_info.nServerPort = deviceBySerial.getCasPort();
                        // At most four attempts (i from 0 to 3), each making sure an operation
                        // code exists and then formatting. For example, if attempt 0 fails with
                        // 380042, the code is cleared, attempt 1 fetches a new one and formats,
                        // and success breaks out.
                        for (int i = 0; i <= 3; i++) {
                            int errorCode;
                            // A cached operation code is reused without asking the server.
                            if (deviceBySerial.operationCode != null && !deviceBySerial.operationCode.isEmpty()) {
                                errorCode = 0;
                            } else {
                                List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
                                // Client errors are offset by 380000, so a getLastError of 42
                                // becomes 380042.
                                if (!manager.casClient.getDevOperationCodeEx(st_server_info, manager.sessionManager.getSessionId(), manager.hardwareCode, new String[]{serial}, 1, devInfoList)) {
                                    errorCode = manager.casClient.getLastError() + 380000;
                                } else {
                                    errorCode = 0;
                                }
                                // an empty result also counts as a failure
                                if (devInfoList.size() == 0) {
                                    errorCode = manager.casClient.getLastError() + 380000;
                                }
                                if (errorCode == 0) {
                                    // A fetched operation code, key and encryption type are cached
                                    // on the device record for later attempts and later calls.
                                    deviceBySerial.operationCode = devInfoList.get(0).szOperationCode;
                                    deviceBySerial.encryptKey = devInfoList.get(0).szKey;
                                    deviceBySerial.encryptType = devInfoList.get(0).enEncryptType;
                                }
                            }
                            if (errorCode == 0) {
                                ST_DEV_INFO st_dev_info = new ST_DEV_INFO();
                                st_dev_info.szDevSerial = serial;
                                st_dev_info.szOperationCode = deviceBySerial.operationCode;
                                st_dev_info.szKey = deviceBySerial.encryptKey;
                                st_dev_info.enEncryptType = deviceBySerial.encryptType;
                                if (manager.casClient.formatDisk(st_server_info, manager.sessionManager.getSessionId(), st_dev_info, parseInt, true)) {
                                    break;
                                }
                                // The format error uses the same 380000 offset as the fetch error.
                                int formatError = manager.casClient.getLastError() + 380000;
                                // Only 380042 and 380003 lead to another attempt; any other code
                                // ends the loop at once with that code.
                                if (formatError != 380042 && formatError != 380003) {
                                    throw new CASClientSDKException("formatDisk fail", formatError);
                                }
                                // drop the operation code so the next try fetches a new one
                                deviceBySerial.operationCode = null;
                                deviceBySerial.encryptKey = null;
                                if (i >= 3) {
                                    throw new CASClientSDKException("getDevOperationCode null", formatError);
                                }
                            } else if (i >= 3) {
                                throw new CASClientSDKException("getDevOperationCode null", errorCode);
                            }
                        }
                        try {
                            // Waits 5 seconds before marking the status and starting polling; an
                            // interrupt is only printed and the steps continue.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Writes status '3' for storage number deviceIndex + 1, so index 0 becomes
                        // storage 1; messages 1 and 5 treat '3' as a format still running.
                        StorageActivity.this.deviceInfo.setStorageStatus(StorageActivity.this.deviceIndex + 1, '3');
                        Handler handler = StorageActivity.this.handler;
                        if (handler != null) {
                            Message obtainMessage = handler.obtainMessage();
                            obtainMessage.what = 3;
                            obtainMessage.arg1 = 380000;
                            handler.sendMessage(obtainMessage);
                        }
                        // Recording the storage keeps message 5 polling even once no entry reads
                        // '3'; the first poll runs 3 seconds after message 3 is handled.
                        StorageActivity.this.formattedStorages.put(storage.index, storage);
                        CasClientManager.getInstance().reportResult(StorageActivity.this.deviceInfo, 3, 0);
                    } catch (CASClientSDKException e2) {
                        e2.printStackTrace();
                        int errorCode = e2.getErrorCode();
                        Handler handler = StorageActivity.this.handler;
                        if (handler != null) {
                            Message obtainMessage2 = handler.obtainMessage();
                            obtainMessage2.what = 4;
                            obtainMessage2.arg1 = errorCode;
                            handler.sendMessage(obtainMessage2);
                        }
                        CasClientManager.getInstance().reportResult(StorageActivity.this.deviceInfo, 3, errorCode);
                    } catch (InnerException e3) {
                        e3.printStackTrace();
                        int errorCode = e3.getErrorCode();
                        Handler handler = StorageActivity.this.handler;
                        if (handler != null) {
                            Message obtainMessage3 = handler.obtainMessage();
                            obtainMessage3.what = 4;
                            obtainMessage3.arg1 = errorCode;
                            handler.sendMessage(obtainMessage3);
                        }
                        CasClientManager.getInstance().reportResult(StorageActivity.this.deviceInfo, 3, errorCode);
                    }
                } else {
                    // An offline device gets no request: message 4 with arg1 0 is posted so the
                    // loading dialog closes and the default error toast is shown.
                    Handler handler = StorageActivity.this.handler;
                    if (handler != null) {
                        Message obtainMessage = handler.obtainMessage();
                        obtainMessage.what = 4;
                        obtainMessage.arg1 = 0;
                        handler.sendMessage(obtainMessage);
                    }
                }
            }
        }).start();
    }

    /**
     * Cancels and clears both the timer and its task; both fields are checked for null first, so a
     * call with nothing scheduled does nothing.
     */
    private void stopTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();
        if (this.handler != null) {
            // Removes all queued messages, and clears the field so senders that check it for null
            // post nothing more.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
