/*
 * Shows a swipeable, zoomable gallery of alarm-message pictures, with one page per entry of an
 * alarm list. The list comes either from the shared alarm log manager or from the launching
 * intent, and the gallery opens on the entry that matches the passed alarm. ImageAdapter binds
 * each page and hands its picture to displayImage, which loads it with decryption options; a
 * decrypt failure on the selected page opens showPasswordDialog, whose confirm stores the key and
 * tests it off the main thread through isImageCached before rebinding. Page selection refreshes
 * the bottom bar through showAlarm and updateButtons, and in landscape scheduleHide and
 * HideHandler slide the bars away two seconds after the last touch.
 */
package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.functions.Action1;
import unnamed.AlarmLogManager;
import androidx.appcompat.app.AlertDialog;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.CameraInfoManager;
import unnamed.CloudFileClient;
import unnamed.DecryptImageDownloader;
import unnamed.DeviceManager;
import rx.functions.Func0;
import unnamed.LocalInfo;
import rx.Observable;
import unnamed.PyroMsgEvent;

/**
 * Fields here are shared by the gallery callbacks, the image-loader listeners and the dialogs, all
 * of which run on the main thread; only isImageCached runs on an io thread, and it touches just
 * imageLoader and imageStreamer.
 */
public class MessageImageActivity extends RootActivity {

    /**
     * A HideHandler bound to this activity; message 1 means "animate the bars out". onPause,
     * scheduleHide and setControlsVisible(false) all remove pending 1 messages.
     */
    private Handler handler;
    TitleBar titleBar;
    ViewGroup menuLayout;
    private TextView playText;
    private TextView downloadText;
    private TextView shareText;
    /**
     * Created in code rather than found in the layout; its checked state is what decides whether
     * menuLayout may be visible.
     */
    CompoundButton menuToggle;
    private ViewGroup bottomBar;
    private ViewGroup bottomBarInfo;
    private TextView messageType;
    private TextView messageTime;
    private TextView expandIntoText;
    private TextView messageFrom;
    private Button videoButton;
    private View progressView;
    ImageAdapter adapter;
    ZoomGallery gallery;
    private ImageLoader imageLoader;
    /**
     * Singleton whose alarmLogs list is used directly as the page list when listFlag is 1 and the
     * message is not a pyro one.
     */
    private AlarmLogManager messageCtrl;
    /**
     * Used only by isImageCached, to reopen a disk-cached picture through the decrypt scheme.
     */
    private DecryptImageDownloader imageStreamer;

    /**
     * Either the manager's own list object (the field just holds its reference) or the intent's
     * parcelable list, which is null when the extra is missing.
     */
    List<AlarmLogInfoEx> alarmList;

    /**
     * 报警列表来源标志，1 表示使用消息管理中的列表。
     */
    int listFlag = 1;

    /**
     * 需要显示的图片在报警列表中的位置，未确定为 -1
     */
    int selectedIndex = -1;

    /**
     * Written only by toggleControls; the timed hide in HideHandler leaves it unchanged, so the
     * next showAlarm reapplies whatever the last tap chose.
     */
    boolean controlsVisible = true;

    /**
     * The alarm passed in the intent; used only in onCreate to find the starting page.
     */
    private AlarmLogInfoEx alarmInfo;

    /**
     * With listFlag 1, true makes the list come from the intent instead of the manager.
     */
    private boolean pyroMessage;

    /**
     * Decoded picture of the selected page, cleared on every selection and refilled by
     * onLoadingComplete only for the selected position; saveImage refuses to save while it is
     * null.
     */
    Bitmap bitmap;

    /**
     * Supplies the storage directory for saved pictures and the user name recorded with them.
     */
    LocalInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatPageId(3303);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_page);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        menuLayout = (ViewGroup) findViewById(R.id.menu_layout);
        playText = (TextView) findViewById(R.id.menu_play);
        downloadText = (TextView) findViewById(R.id.menu_download);
        shareText = (TextView) findViewById(R.id.menu_share);
        bottomBar = (ViewGroup) findViewById(R.id.bottom_bar);
        bottomBarInfo = (ViewGroup) findViewById(R.id.bottom_bar_info);
        messageType = (TextView) findViewById(R.id.message_type);
        messageTime = (TextView) findViewById(R.id.message_time);
        expandIntoText = (TextView) findViewById(R.id.expand_into_tv);
        messageFrom = (TextView) findViewById(R.id.message_from);
        videoButton = (Button) findViewById(R.id.video_button);
        progressView=findViewById(R.id.progress);
        gallery = (ZoomGallery) findViewById(R.id.gallery);
        messageCtrl = AlarmLogManager.getInstance();
        imageStreamer = new DecryptImageDownloader(this);

        // A missing extra falls back to 1, the manager-list path.
        listFlag = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 1);
        pyroMessage = getIntent().getBooleanExtra("com.videogo.pyro_message", false);
        // Only flag 1 without a pyro message shares the manager's list; both other paths read the
        // intent list, and if that is null the search below is skipped and selectedIndex stays -1.
        if (listFlag == 1) {
            if (!pyroMessage) {
                alarmList = messageCtrl.alarmLogs;
            } else {
                alarmList = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
            }
        } else {
            alarmList = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
        }
        alarmInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        // The starting page is found by log id when the passed alarm has one, otherwise by
        // matching serial, channel, event type and time; in both searches the first match wins.
        if (alarmInfo != null && alarmList != null) {
            if (TextUtils.isEmpty(alarmInfo.alarmLogId)) {
                for (int i = 0; i < alarmList.size(); i++) {
                    AlarmLogInfo temp = alarmList.get(i);
                    if (temp.deviceSerial.equals(alarmInfo.deviceSerial)
                            && temp.channelNo == alarmInfo.channelNo
                            && temp.eventType == alarmInfo.eventType
                            && temp.alarmTime.equals(alarmInfo.alarmTime)) {
                        selectedIndex = i;
                        break;
                    }
                }
            } else {
                // Entries with an empty id never match; for ids ["", "a7", "b2"] and a passed id
                // "b2", selectedIndex becomes 2.
                for (int i = 0; i < alarmList.size(); i++) {
                	String temp = alarmList.get(i).alarmLogId;
                    if (!TextUtils.isEmpty(temp) && temp.equals(alarmInfo.alarmLogId)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        // Must exist before the listeners below, since the toggle, touch and resume paths all call
        // scheduleHide, which posts to it.
        handler = new HideHandler(this);
        userInfo = LocalInfo.getInstance();
        imageLoader = ImageLoader.getInstance();

        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checking it shows the bars and the menu; unchecking restarts the hide timer and hides
        // the menu.
        menuToggle = new CheckTextButton(this);
        menuToggle.setClickable(true);
        menuToggle.setBackgroundResource(R.drawable.common_title_vertical_more_dark_selector);
        menuToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setControlsVisible(true);
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    scheduleHide();
                    menuLayout.setVisibility(View.GONE);
                }
            }
        });
        titleBar.addRightView(menuToggle, 0);

        adapter = new ImageAdapter();
        gallery.setAdapter(adapter);
        gallery.setFlingEnable(false);
        // Only when a match was found are the gallery positioned and the bottom bar filled here;
        // otherwise the text stays empty until the gallery reports a selection.
        if (selectedIndex >= 0) {
            LogUtil.debugLog("mMessageCtrl", "initViews");
            gallery.setSelection(selectedIndex);
            showAlarm(alarmList.get(selectedIndex));
        }

        // Same flag choice as onConfigurationChanged, so a screen that starts in landscape is
        // fullscreen from the start.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // One listener serves the buttons and the gallery; it returns early unless selectedIndex
        // is a valid position in alarmList, so a stale index does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarmList == null) {
                    return;
                }
                final int size = alarmList.size();
                if (selectedIndex < 0 || selectedIndex >= size) {
                    return;
                }
                AlarmLogInfoEx alarmInfo = alarmList.get(selectedIndex);
                switch (v.getId()) {
                    // A tap on the picture first closes an open menu; the bars are toggled only
                    // when the menu is already closed.
                    case R.id.gallery:
                        if (menuToggle.isChecked()) {
                            menuToggle.setChecked(false);
                        } else {
                            toggleControls();
                        }
                        break;
                    case R.id.menu_play:
                        playLive(alarmInfo);
                        break;
                    case R.id.menu_download:
                        saveImage(alarmInfo);
                        break;
                    case R.id.video_button:
                        RemotePlayBackUtils.startRemotePlayback(MessageImageActivity.this, alarmInfo);
                        overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim.window_anim_fade_out);
                        break;
                }
            }
        };
        videoButton.setOnClickListener(onClickListener);
        playText.setOnClickListener(onClickListener);
        downloadText.setOnClickListener(onClickListener);
        shareText.setOnClickListener(onClickListener);
        gallery.setOnClickListener(onClickListener);

        // Down and up events are ignored; any other action, such as a move, restarts the hide
        // timer. Returning false lets the views still handle the event.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        scheduleHide();
                        break;
                }
                return false;
            }
        };
        titleBar.setOnTouchListener(onTouchListener);
        bottomBar.setOnTouchListener(onTouchListener);

        // On each new page, passwordErrorShown is reset so a decrypt failure there may prompt
        // again, and bitmap is cleared until that page's picture finishes loading.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                LogUtil.debugLog("mMessageCtrl", "进入这里");
                passwordErrorShown = false;
                selectedIndex = i;
                bitmap = null;
                if (selectedIndex < alarmList.size()) {
                    AlarmLogInfoEx alarm = alarmList.get(selectedIndex);
                    showAlarm(alarm);// 显示拖动到的选中的alarm
                    // With listFlag 1 the whole alarm is posted; otherwise only its alarm time.
                    if(listFlag==1){
                    	EventBus.getDefault().post(new PyroMsgEvent(alarm));
                    }
                    else{
                    	EventBus.getDefault().post(new PyroMsgEvent(alarm.alarmTime));
                    }
                    LogUtil.debugLog("mMessageCtrl", "select" + i + "alarm" + alarm + "checkstate" + alarm.checkState);
                    // Rebinding the visible pages makes getView call displayImage again, so the
                    // selected page's onLoadingComplete can set bitmap again from the memory
                    // cache.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Count and items are read straight from alarmList, so the adapter follows any change to that
     * list once notifyDataSetChanged is called.
     */
    final class ImageAdapter extends BaseAdapter {

        private SparseBooleanArray checkedPositions = new SparseBooleanArray();

        final class ViewHolder {
            ViewGroup container;
            ImageView image;
            LinearLayout progress;
        }

        @Override
        public int getCount() {
            return alarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only newly inflated pages are given their initial visibility by type; recycled pages
            // keep the state left by their earlier binding.
            int itemType = getItemViewType(position);
            ViewHolder holder;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.message_image_item, parent, false);
                holder = new ViewHolder();
                holder.container = (ViewGroup) convertView;
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.progress = (LinearLayout) convertView.findViewById(R.id.progress);
                holder.image.setDrawingCacheEnabled(false);
                holder.image.setWillNotCacheDrawing(true);
                if (itemType == 1) {
                    holder.image.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                }
                convertView.setTag(R.id.tag_key_zoom_imageview, holder.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AlarmLogInfoEx alarm = (AlarmLogInfoEx) getItem(position);
            final AlarmType type = alarm.getAlarmType();
            final AlarmLogInfo alarmLink = alarm.linkedAlarm;
            // convertView may be recycled from another position, so the bitmap tag is reset on
            // every bind.
            convertView.setTag(R.id.tag_key_bitmap, null);
            // The position tag on the image view is what the loading callbacks read to tell
            // whether they belong to the selected page; it must be set before displayImage runs.
            holder.image.setTag(R.id.tag_key_position, Integer.valueOf(position));
            
            holder.container.setTag(R.id.tag_key_position, Integer.valueOf(position));
            LogUtil.debugLog("mMessageCtrl", "getView pos "+position);
            checkedPositions.append(position, false);
            // For category 5, a drawable is first chosen by eventType (1 or anything else); the
            // branches below may replace it, and the last branch always does.
            if (alarm.category==5) {

                if (alarm.eventType == 1) {
                    holder.image.setImageResource(R.drawable.pyro_alarm_big);
                } else {
                    holder.image.setImageResource(R.drawable.pyro_event_big);
                }
            }
            // Picture source, in order: the linked alarm when it is a DETECTOR_IPC_LINK, then the
            // alarm's own picUrl, else the type's static drawable. In the last case
            // cancelDisplayTask stops a pending load for the recycled view from overwriting that
            // drawable.
            if (alarmLink != null && alarmLink.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                displayImage(alarmLink, holder);
            } else if (!TextUtils.isEmpty(alarm.picUrl)) {
                displayImage(alarm, holder);
            } else {
                holder.progress.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(holder.image);
                holder.image.setImageResource(type.getDetailDrawableResId());
            }
            return convertView;
        }
    }

    /**
     * Options are built per call: the decrypt flag comes from the alarm's encrypted field, and the
     * serial and checksum travel to the downloader as extras. Empty URIs, failures and decrypt
     * failures all show the same cover drawable, and the listener keeps the page spinner in step
     * with the load.
     */
    private void displayImage(final AlarmLogInfo alarmLinkInfo, final ImageAdapter.ViewHolder hold) {
        LogUtil.debugLog("mMessageCtrl", "displayMessage");

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .needDecrypt(alarmLinkInfo.encrypted)
                .showImageForEmptyUri(R.drawable.my_cover620)
                .showImageOnFail(R.drawable.my_cover620)
                .showImageOnDecryptFail(R.drawable.my_cover620)
                .extraForDownloader(new DecryptFileInfo(alarmLinkInfo.deviceSerial, alarmLinkInfo.checksum))
                .build();
        imageLoader.displayImage(alarmLinkInfo.picUrl, hold.image,options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {
                        hold.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view,
                                                FailReason reason) {
                        // A decrypt-code failure opens the prompt only when it belongs to the page
                        // that is selected now, and only once per selection because of
                        // passwordErrorShown.
                        int pos = (int)view.getTag(R.id.tag_key_position);
                        LogUtil.debugLog("mMessageCtrl","position为"+pos);
                        if (!passwordErrorShown && reason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR && pos == gallery.getSelectedItemPosition()) {
                            // When the alarm being displayed has its own DETECTOR_IPC_LINK alarm,
                            // the prompt asks for that alarm's device key; otherwise it asks for
                            // the displayed alarm's key.
                            final AlarmLogInfo info = alarmLinkInfo.linkedAlarm;
                            if (info != null && info.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                                passwordErrorShown = true;
                                showPasswordDialog(info);
                            } else {
                                passwordErrorShown = true;
                                // 添加密码错误弹出框
                                showPasswordDialog(alarmLinkInfo);
                            }
                            passwordErrorShown = true;
                        }
                        hold.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
                        // saveImage writes the bitmap of the selected item only.
                        // onLoadingComplete runs for every item the adapter loads.
                        Object posTag = view.getTag(R.id.tag_key_position);
                        // With page 3 selected, a finished neighbour page 4 has tag 4 and leaves
                        // bitmap unchanged, while page 3 finishing sets it.
                        if (posTag instanceof Integer && (Integer) posTag == selectedIndex) {
                            MessageImageActivity.this.bitmap = bitmap;
                        }
                        // The broadcast is sent only for encrypted pictures, each time one of them
                        // finishes loading.
                        if (alarmLinkInfo.encrypted) {
                            Intent intent = new Intent();
                            intent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                            sendBroadcast(intent);
                        }
                        hold.progress.setVisibility(View.GONE);
                        // This replaces the image view's default tag with the bitmap; the keyed
                        // position tag is unaffected.
                        view.setTag(bitmap);
                    }
                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                        hold.progress.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {
                        // When the downloaded byte count reaches the total, the view's background
                        // is dropped.
                        if (current == total) {
                            view.setBackgroundDrawable(null);
                        }
                    }
                });
    }

    /**
     * Rebuilds the key prompt for one alarm's device and returns early while finishing. An earlier
     * prompt is dismissed first so only one shows at a time, and passwordEdit is repointed at the
     * new field so that onActivityResult fills the visible one.
     */
    private void showPasswordDialog(final AlarmLogInfo info) {
        if (isFinishing()) {
            return;
        }
        // The activity window keeps the keyboard hidden; the dialog window below asks for it
        // instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (dialog != null && dialog.isShowing()
                && !isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;

        final DeviceInfoEx devInfo = DeviceManager.getInstance().getDeviceBySerial(info.deviceSerial);
        View content = LayoutInflater.from(MessageImageActivity.this).inflate(R.layout.password_error_layout, null);
        passwordEdit = (EditText) content.findViewById(R.id.new_password);
        // Keys longer than 16 characters cannot be typed.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) content.findViewById(R.id.message1);
        TextView message2 = (TextView) content.findViewById(R.id.message2);
        TextView forgetPwd = (TextView) content.findViewById(R.id.forget_pwd);
        // The forgot-key link shows only when the device is unknown or its support value is 1, and
        // even then not after a code has been filled in through onActivityResult.
        if (devInfo == null || devInfo.getSupportValue("support_remote_auth_randcode") == 1) {
            if (passwordEntered) {
                forgetPwd.setVisibility(View.GONE);
            } else {
                forgetPwd.setVisibility(View.VISIBLE);
            }
        } else {
            forgetPwd.setVisibility(View.GONE);
        }
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0x23 is the one onActivityResult checks for.
                startActivityForResult(new Intent(MessageImageActivity.this, DeviceVerifyCodeActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", info.deviceSerial), 0x23);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        message2.setVisibility(View.GONE);
        message1.setText(R.string.message_encrypt_inputpsw_tip_title);
        // The labels and roles are crossed: the positive slot shows cancel and only closes the
        // dialog, while the negative slot shows confirm and stores the key.
        dialog = new AlertDialog.Builder(MessageImageActivity.this)
                .setView(content)
                .setPositiveButton(R.string.cancel, null)
                .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = passwordEdit.getText().toString();
                        if (devInfo != null) {
                            // The typed text also becomes the device password, but only if no
                            // password MD5 is stored yet or its MD5 matches the stored one; the
                            // encrypt key is set on the device either way. For an unknown device
                            // the key is saved by serial alone.
                            if (TextUtils.isEmpty(devInfo.getPasswordMd5()) || TextUtils.equals(devInfo.getPasswordMd5(), MD5Util.getMD5String(password))) {
                                devInfo.setPassword(password, false);
                                DevPwdUtil.saveDevicePassword(devInfo.getDeviceSerial(), password, devInfo.getSupportValue("support_modify_pwd"));
                            }
                            devInfo.encryptPwd = password;
                            devInfo.saveEncryptPwd(password);
                        } else {
                            DevPwdUtil.savePassword(info.deviceSerial, password);
                        }
                        // The new key is tested off the main thread by opening the cached file
                        // through the decrypt scheme. If that works, the adapter rebinds and the
                        // images reload. Otherwise a retry dialog reopens this prompt. If the
                        // check throws, the images are reloaded as well.
                        Observable.defer(new Func0() {
                            @Override
                            public Object call() {
                                // Inside defer, isImageCached runs when the chain is subscribed,
                                // and so on the io scheduler, not on the main thread while the
                                // chain is built.
                                return Observable.just(isImageCached(info));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                if ((Boolean) o) {
                                    adapter.notifyDataSetChanged();
                                } else if (!isFinishing())
                                    new AlertDialog.Builder(MessageImageActivity.this)
                                            .setMessage(R.string.common_passwd_error)
                                            .setPositiveButton(R.string.cancel, null)
                                            .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Retry opens a fresh prompt for the same alarm,
                                                    // going through the same checks again.
                                                    showPasswordDialog(info);
                                                }
                                            })
                                            .show();
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .create();
        // The title appears only while no verification code has been filled in.
        if (!passwordEntered) {
            dialog.setTitle(R.string.realplay_encrypt_password_error_title);
        }
        // The dialog window asks for the keyboard, and showSoftInput is called only after show,
        // when the field is attached.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (!isFinishing()) {
            dialog.show();
            InputMethodManager inPutMethod = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            inPutMethod.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Decides from the title bar's actual visibility rather than from controlsVisible, so a tap
     * after a timed hide shows the bars again.
     */
    private void toggleControls() {
        boolean visible = titleBar.getVisibility() == View.VISIBLE;
        setControlsVisible(!visible);
        controlsVisible = !visible;
    }

    /**
     * For a detector-IPC linked alarm, live view opens on the linked camera's serial and channel
     * instead of the alarm's own.
     */
    private void playLive(AlarmLogInfo alarm) {
        if (alarm.linkedAlarm != null  && alarm.linkedAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            alarm = alarm.linkedAlarm;
        }
        ActivityUtils.openSingleLiveView(MessageImageActivity.this, alarm.deviceSerial, alarm.channelNo);
        overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim.window_anim_fade_out);
    }

    /**
     * The checks run in order: external storage present, a decoded bitmap of the current page, and
     * at least 10 * 1024 * 1024 = 10,485,760 bytes free. Each failure shows its own toast and
     * stops there.
     */
    private void saveImage(AlarmLogInfoEx alarmInfo) {
        if(!StorageUtils.isExternalStorageAvailable()){
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if(bitmap == null){
            showToast(R.string.fail_save_by_encrypt);
            return;
        }
        if (StorageUtils.getAvailableSpace() < 10 * 1024 * 1024) { // 10M
            showToast(R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        final String baseFileName = GenerateFilePath.generatePictureFilePath(userInfo.storageDir, "", alarmInfo.deviceSerial);
        final String baseThumbnailName = GenerateFilePath.generateThumbnailPath(baseFileName);
        // A null thumbnail path or a failed write ends the save with no toast.
        if (baseThumbnailName != null) {
            final String fileName = baseFileName + ".jpeg";
            final String thumbnailFileName = baseThumbnailName + ".jpg"; // 缩略图用jpg
            if (GenerateFilePath.saveCapturePicture(bitmap, fileName, thumbnailFileName)) {
                // A gallery row is inserted only after both files have been written; the success
                // toast does not depend on that insert.
                insertImageRecord(alarmInfo.deviceSerial, fileName, thumbnailFileName);
                showToast(R.string.alarm_message_save_success);
            }
        }
    }

    /**
     * For category 5 or a doorbell alarm the type line shows customTypeName, and otherwise the
     * type's string resource. The "from" line is written only when the device is known to
     * DeviceManager.
     */
    private void showAlarm(AlarmLogInfoEx alarm) {
        progressView.setVisibility(View.GONE);
        final AlarmType type = alarm.getAlarmType();
        messageType.setText(alarm.category==5? alarm.customTypeName :type == AlarmType.DOORBELL_ALARM ? alarm.customTypeName : getString(type.getTextResId()));
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(alarm.deviceSerial);
        if (device != null) {
            messageFrom.setText(getText(R.string.from) + alarm.getSourceName());
        }
        messageTime.setText(alarm.alarmTime);
        showAlarmDetail(alarm);
        // Reapplying the last chosen visibility also restarts or cancels the hide timer for the
        // new page.
        setControlsVisible(controlsVisible);
        showDescription(alarm);
    }
    
    /**
     * For a detector-IPC linked alarm the menu is enabled and the buttons follow the linked
     * camera; updateButtons may then disable the menu again.
     */
    private void showAlarmDetail(AlarmLogInfoEx alarm) {
    	if(alarm.linkedAlarm != null && alarm.linkedAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK){
    		menuToggle.setEnabled(true);
    		updateButtons(alarm.linkedAlarm);
    	}
    	else{
    		updateButtons(alarm);
    	}
    }

    /**
     * The device is looked up by serial, and an SCP model uses the alarm's related channel. With
     * no device or camera, live, playback and menu are all disabled. An online device enables live
     * and the menu, and playback if supported. An offline one disables live and allows playback
     * only when its related device is online and is an R1 or N1; the menu is left as it was.
     */
    private void updateButtons(AlarmLogInfo alarm) {
        String deviceId = alarm.deviceSerial;
        int channelId = alarm.channelNo;
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (device != null && device.getDeviceModel() == DeviceModel.SCP) {
            channelId = alarm.getRelatedChannelNo();
        }
        CameraInfoEx cameraTemp = CameraInfoManager.getInstance().getCamera(deviceId, channelId);
        if (device == null || cameraTemp == null) {
            playText.setEnabled(false);
            videoButton.setEnabled(false);
            menuToggle.setEnabled(false);
        } else {

            if (device.isOnline()) {
                playText.setEnabled(true);
                videoButton.setEnabled(device.supportPlayback());
                menuToggle.setEnabled(true);
            } else {
                DeviceInfoEx nvrdev = DeviceManager.getInstance().getDeviceBySerial(device.getRelatedSerial());
                CloudFileClient.getInstance();
                boolean isOnLine = nvrdev != null && nvrdev.isOnline();
                boolean isNvrOrDvr = isOnLine &&
                        (nvrdev.getDeviceModel() == DeviceModel.R1 || nvrdev.getDeviceModel() == DeviceModel.N1);
                videoButton.setEnabled(isOnLine && isNvrOrDvr);
                playText.setEnabled(false);
            }

            // Only for alarms with a log id: if the cloud status is 0, or the storage status is
            // not 1, or bit 0x1 of recordFlags is clear, playback is disabled unless a related
            // device exists or bit 0x4 is set. For example, with cloud off and recordFlags 0x4,
            // playback stays as set above.
            if (!TextUtils.isEmpty(alarm.alarmLogId)) {
                if (device.getCloudStatus() == 0
                        || device.cloudStorageStatus != 1
                        || (alarm.recordFlags & 0x1) == 0) {
                    if (DeviceManager.getInstance().findDeviceBySerial(device.getRelatedSerial()) == null
                            && (alarm.recordFlags & 0x4) == 0) {
                        videoButton.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts the hide countdown; onPause below cancels it so no
        // hide message is handled off-screen.
        scheduleHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere pushes the hide deadline back before normal dispatch.
        scheduleHide();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Landscape puts the description, time and source side by side with 15dp left margins, uses a
     * wrap-content video button, a horizontal info row and 10dp bottom padding, and starts the
     * timer. Portrait stacks them full width with 3dp top margins, a 39dp-high button and 30dp
     * padding, and cancels the timer, so the bars stay up.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandIntoText
                    .getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15);
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            params = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15);
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            params = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = Utils.dip2px(this, 15);
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // In landscape the source name is kept to one line and cut off with an ellipsis at its
            // end.
            messageFrom.setSingleLine(true);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);

            videoButton.setBackgroundResource(R.drawable.full_video_button_selector);
            videoButton.setTextColor(getResources().getColorStateList(
                    R.color.message_full_video_button_selector));
            params = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 10));
            scheduleHide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) expandIntoText
                    .getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3);
            params.leftMargin = 0;
            params.width = LinearLayout.LayoutParams.FILL_PARENT;

            params = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3);
            params.leftMargin = 0;
            params.width = LinearLayout.LayoutParams.FILL_PARENT;

            params = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            params.topMargin = Utils.dip2px(this, 3);
            params.leftMargin = 0;
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            messageFrom.setSingleLine(false);// keep 2 lines
            messageFrom.setEllipsize(null);

            videoButton.setBackgroundResource(R.drawable.login_btn_selector);
            videoButton.setTextColor(getResources().getColorStateList(
                    R.color.message_video_button_selector));
            params = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            params.width = LinearLayout.LayoutParams.FILL_PARENT;
            params.height = Utils.dip2px(this, 39);

            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.VERTICAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 30));

            handler.removeMessages(1);
        }
    }

    /**
     * Field of the most recent key prompt; onActivityResult writes the verified key into it.
     */
    EditText passwordEdit;

    /**
     * Most recent key prompt, dismissed by the next call to showPasswordDialog.
     */
    Dialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verified key from the code screen is filled in, shown, locked against editing and the
        // cursor placed after it. passwordEntered then hides the forgot link and the title on
        // later prompts.
        if (requestCode == 0x23) {
            if (resultCode == Activity.RESULT_OK) {
                if (passwordEdit != null) {
                    String pass = data.getStringExtra("encryptKey");
                    passwordEdit.setText(pass);
                    passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    passwordEdit.setEnabled(false);
                    passwordEdit.setSelection(pass.length());
                    passwordEntered = true;
                }
            }
        }
    }

    /**
     * Set once a key has arrived from the verification screen; nothing shown here clears it.
     */
    boolean passwordEntered = false;

    /**
     * Limits the automatic prompt to one per selected page; onItemSelected clears it.
     */
    boolean passwordErrorShown = false;

    /**
     * The menu may show only when the bars show and the toggle is checked. Showing arms the hide
     * timer, and hiding cancels it.
     */
    private void setControlsVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility(visible && menuToggle.isChecked() ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleHide();
        } else {
            handler.removeMessages(1);
        }
    }
    
    /**
     * A pending hide is always cancelled first, and a new one is posted 2000 ms later only if the
     * bars are visible and the screen is in landscape. So each call pushes the deadline back, and
     * portrait never auto-hides.
     */
    private void scheduleHide() {
		handler.removeMessages(1);
		if (titleBar.getVisibility() == View.VISIBLE
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

    /**
     *    解决handler引起的内存泄露，不使用内部类，而是使用静态类，利用弱引用持有外部类引用，外部类被回收，内部该类也会被销毁，防止内存泄露。
     */
	static final class HideHandler extends Handler{

        /**
         * Held weakly so that a delayed message does not keep a finished activity alive.
         */
        WeakReference<MessageImageActivity> activityRef;

        private HideHandler(MessageImageActivity activity){
            activityRef = new WeakReference<MessageImageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageImageActivity activity = activityRef.get();
            // Both slide-outs run 800 ms with linear timing, and the top one is shared by the
            // title bar and the menu. When it ends, the bars are set GONE through
            // setControlsVisible(false), which also drops any queued hide.
            if (msg.what == 1) {
                final Animation topAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                topAnim.setDuration(800);
                topAnim.setInterpolator(new LinearInterpolator());
                final Animation bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                bottomAnim.setDuration(800);
                bottomAnim.setInterpolator(new LinearInterpolator());
                topAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        activity.setControlsVisible(false);
                    }
                });
                activity.titleBar.startAnimation(topAnim);
                activity.menuLayout.startAnimation(topAnim);
                activity.bottomBar.startAnimation(bottomAnim);
            }
        }
    }

    /**
     * The description line is hidden when the alarm has no description text.
     */
    private void showDescription(AlarmLogInfoEx alarmInfo) {
        String des = alarmInfo.getDescription(this);
        if(!TextUtils.isEmpty(des)) {
            expandIntoText.setText(des);
            expandIntoText.setVisibility(View.VISIBLE);
        } else {
            expandIntoText.setVisibility(View.GONE);
        }
    }

    /**
     * Records a saved picture through the image content provider; the capacity 7 matches the seven
     * values put.
     */
    private Uri insertImageRecord(String deviceSerial, String fileName, String thumbnailName) {
        ContentValues values = new ContentValues(7);
        values.put("cameraID", deviceSerial);
        // The serial is stored as both camera and device id.
        values.put("deviceID", deviceSerial);

        Calendar today = Calendar.getInstance();
        // The record time is today's date with hour, minute and second set to zero; a save at
        // 15:42 gets 00:00:00 of the same day.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        values.put("osdTime", today.getTimeInMillis());

        values.put("type", 0);
        values.put("filePath", fileName);
        values.put("thumbPath", thumbnailName);
        values.put("user", userInfo != null ? userInfo.realUserName : "");

        // Any exception during insert yields null; saveImage ignores the return value.
        try {
            Uri uri = getContentResolver().insert(Image.Columns.CONTENT_URI, values);
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Looks up the disk-cache file for the alarm's picUrl and opens it through the DECRYPT scheme
     * with the device serial and checksum. A non-null stream is taken to mean the stored key
     * decrypts the picture, and the stream is closed at once. An IOException gives false; any
     * other exception reaches the subscriber's error action, which rebinds the adapter.
     */
    private boolean isImageCached(AlarmLogInfo alarm) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .extraForDownloader(new DecryptFileInfo(alarm.deviceSerial, alarm.checksum))
                    .build();
            File file = imageLoader.getDiskCache().get(alarm.picUrl);
            InputStream is = imageStreamer.getStream(ImageDownloader.Scheme.DECRYPT.wrap(file.getAbsolutePath()), options);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
