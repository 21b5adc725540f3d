/*
 * Records voice messages for one device, uploads and saves them, and lists them with playback and
 * delete actions. The device is found from the "deviceSerial" extra, and the screen closes at once
 * if no device matches. Holding the control button records through the shared LeaveMessageHelper,
 * and releasing it stops the recording. The helper and the list adapter both post results and user
 * actions to one Handler, which updates each LeaveMessageItem's status, playback state and
 * progress and then refreshes the list. A context menu on a row offers delete and play or stop,
 * and the temporary recording folders are cleared when the screen is destroyed.
 */
package com.hikvision.hikconnect.leavemessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.leavemessage.LeaveMessageHelper;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.VolumePanel;

import java.util.Calendar;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.LeaveMessageListViewAdapter;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;

public class LeaveVoiceActivity extends RootActivity implements View.OnClickListener {

    ListView           listView           = null;
    /**
     * Shown without cancel for deletes only; the delete result (212 or 213) and the 220 and 226
     * messages dismiss it.
     */
    LoadingDialog      loadingDialog9      = null;
    LeaveMessageListViewAdapter adapter        = null;
    Button             controlButton      = null;
    VolumePanel        volumePanel        = null;
    ImageView          volumeImage        = null;
    ProgressBar        progressBar        = null;
    /**
     * Storage root taken from LocalInfo in onCreate; stays "" if onCreate returned early, but then
     * messageHelper is also null and onDestroy skips the folder cleanup.
     */
    private String basePath = "";
    /**
     * Kept in step with external storage by onStart and the media receiver; setUnmounted logs only
     * when the value actually changes.
     */
    private boolean unmounted;
    DeviceInfoEx deviceInfo  = null;
    /**
     * Created in onCreate on the UI thread, so every message from the helper or the adapter is
     * handled on that thread and may touch views directly.
     */
    Handler            handler  = null;

    LeaveMessageHelper messageHelper=null;
    private Context context   = null;
    /**
     * Row whose context menu was opened last; onContextItemSelected acts on it, and onStop uses it
     * to stop playback.
     */
    LeaveMessageItem selectedItem = null;
    private BroadcastReceiver mediaReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_mail_page);
        Intent intent = getIntent();
        String deviceSerial;
        if (intent!=null){
            deviceSerial=intent.getStringExtra("deviceSerial");
            // Stays null when there is no intent or the serial matches no device, and the check
            // below then ends the screen.
            deviceInfo= DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        }

        if (deviceInfo == null){
            showToast(R.string.leave_video_device_not_found);
            // Returning right after finish() leaves every view, the handler and messageHelper
            // unset; the lifecycle methods below either null-check them or are not reached in this
            // case.
            finish();
            return;
        }

        ImageButton titleLeft = (ImageButton) findViewById(R.id.voicemail_back_btn);
        titleLeft.setOnClickListener(this);

        controlButton = (Button) findViewById(R.id.voicemail_control_btn);
        // The volume views and messageHelper are assigned further down in onCreate, but this
        // listener only runs on a touch, after onCreate has finished, so they are set by then.
        controlButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        LogUtil.infoLog("LeaveVoiceActivity", "startRecordVoiceMail");
                        // 开始音量显示
                        volumePanel.setVisibility(View.VISIBLE);
                        volumeImage.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        // The handler is passed so recording events (too short, file errors,
                        // buffer updates, finished) come back as the 235–240 messages handled
                        // below.
                        messageHelper.startRecordLeaveVoice(deviceInfo,
                                true,
                                handler);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        LogUtil.infoLog("LeaveVoiceActivity", "stopRecordVoiceMail");
                        // The button is disabled for the length of the stop call, so it cannot
                        // start a new recording while the current one is still being stopped.
                        controlButton.setEnabled(false);
                        volumePanel.setVisibility(View.INVISIBLE);
                        volumeImage.setVisibility(View.INVISIBLE);
                        messageHelper.stopRecordLeaveVoice();

                        controlButton.setEnabled(true);
                        break;
                    }

                    default:
                        break;
                }
                // Returning false lets the Button's own touch handling run. Because a Button is
                // clickable, it takes ACTION_DOWN, so the later ACTION_UP is still delivered to
                // this listener. ACTION_CANCEL is handled like ACTION_UP; other actions are ignored.
                return false;
            }
        });

        volumePanel = (VolumePanel) findViewById(R.id.voicemail_volume_panel);
        volumeImage = (ImageView) findViewById(R.id.voicemail_volume_panel_fg);
        progressBar = (ProgressBar) findViewById(R.id.voicemail_progressbar);

        listView = (ListView)findViewById(R.id.voicemail_listview);
        loadingDialog9 = new LoadingDialog(this);
        loadingDialog9.setCancelable(false);

        context=this;
        messageHelper=LeaveMessageHelper.getInstance(getApplication());

        basePath = LocalInfo.getInstance().storageDir;
        // Registered in onStart and unregistered in onStop, so storage changes are tracked only
        // while the screen is visible.
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A mount sets unmounted to false, while unmount, removal, bad removal and eject
                // all set it to true. Other actions do nothing.
                if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    setUnmounted(false);

                } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    LogUtil.infoLog("LeaveVoiceActivity", "onReceiveMediaBroadcast action:" + action);
                    setUnmounted(true);
                }
            }
        };

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                LeaveMessageItem messageItem = null;
                switch (msg.what) {
                    /*
                     * 语音录制时长太短
                     */
                    case 235:
                        progressBar.setProgress(0);
                        showToast( R.string.voice_mail_record_too_short);
                        break;

                    /*
                     * 创建文件失败
                     */
                    case 236:
                        showToast( R.string.voice_mail_create_file_fail);
                        break;

                    /*
                     * 写文件失败
                     */
                    case 237:
                        showToast( R.string.voice_mail_write_file_fail);
                        break;

                    /*
                     * 开始录制失败
                     */
                    case 239:
                        showToast( R.string.voice_mail_record_start_fail);
                        break;

                    /*
                     * 录制中缓存刷新
                     */
                    case 240:

                        // 长度
                        int length = msg.arg1;
                        // The recorded length is shown as a percentage of 640000. For example,
                        // arg1 = 320000 gives 320000*100/640000 = 50.
                        int progress = length*100/640000;
                        progressBar.setProgress(progress);

                        // 音量，每5次取平均值
                        if (volumePanel != null) {
                            int volume = msg.arg2;
                            if (volumePanel.volumeCount > 5) {
                                volumePanel.volumeCount = 0;
                            }
                            volumePanel.volumes[volumePanel.volumeCount] = volume;
                            volumePanel.volumeCount++;
                            if (volumePanel.volumeCount == 5) {
                                double sum = 0.0;
                                for (int i = 0; i < volumePanel.volumeCount; i++) {
                                    sum += volumePanel.volumes[i];
                                }
                                volumePanel.setVolumeHeight((int) sum / volumePanel.volumeCount);
                                volumePanel.volumeCount = 0;
                            }
                        }
                        break;

                    /*
                     * 录制完成，添加并上传
                     */
                    case 238:

                        progressBar.setProgress(0);

                        volumePanel.setVisibility(View.INVISIBLE);
                        volumeImage.setVisibility(View.INVISIBLE);
                        // The new recording is added at the end of the list and scrolled into
                        // view. Its upload is then started with this handler, so the upload
                        // results (200, 201, 202, 220 and others) return here.
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                           adapter.addItem(messageItem);
                            adapter.notifyDataSetChanged();
                            listView.setSelection(adapter.getCount()-1);
                            messageHelper.uploadLeaveMessage(messageItem, handler);
                        }
                        break;

                    // Marks the item with status 9 and asks the helper to save it. The save result
                    // then comes back through this handler as 210 or 211.
                    case 103:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 9;
                           adapter.notifyDataSetChanged();
                            messageHelper.saveLeaveMessage(messageItem, handler);
                        }
                        break;

                    case 211:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 3;
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    case 210:
                        // arg1 carries the error code. 99997 sends the user to login, 106002 opens
                        // signature verification, and any other code is shown in a toast with its
                        // value. The item is marked 10 in every one of these cases.
                        switch (msg.arg1){

                            case 99997 :
                                ActivityUtils.redirectToLogin(LeaveVoiceActivity.this);
                                break;
                            case 106002:
                                ActivityUtils.openVerifySignature(LeaveVoiceActivity.this, null);
                                break;
                            default:
                                showToastWithCount( R.string.voice_mail_save_fail,msg.arg1);
                        }
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 10;
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    case 201:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 1;
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    // The error code in arg1 is shown in the toast and also passed to
                    // reportDeviceOperationInfo with operation 14. Case 202 reports the same
                    // operation with code 0.
                    case 200:
                        showToastWithCount( R.string.voice_mail_send_fail,msg.arg1);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 2;
                            adapter.notifyDataSetChanged();
                        }
                        LeaveMessageHelper.reportDeviceOperationInfo(deviceInfo, 14,
                                msg.arg1);

                        break;

                    case 202:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 3;
                            Calendar cal =Calendar.getInstance();
                            cal.setTimeInMillis(System.currentTimeMillis());

                            // The item's update time becomes the current local time. "kk" is
                            // Android's 1–24 hour field, so 2 pm shows as 14.
                            String date = DateFormat.format("yyyy-MM-dd kk:mm:ss", cal).toString();
                            messageItem.setUpdateTime(date);
                           adapter.notifyDataSetChanged();
                        }

                        LeaveMessageHelper.reportDeviceOperationInfo(deviceInfo, 14,
                                0);
                        break;

                    /*
                     * 发送失败，询问是否重新发送
                     */
                    case 101:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            // Copied to a final local so the anonymous click listener below can
                            // capture it.
                            final LeaveMessageItem retryItem = (LeaveMessageItem)msg.obj;

                            AlertDialog.Builder builder = new AlertDialog.Builder(LeaveVoiceActivity.this);
                            builder.setMessage(R.string.voice_mail_send_retry);
                            builder.setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (retryItem != null)
                                    {
                                        // Status 1 is the value case 201 also sets. It is set
                                        // before the upload restarts, so the list shows the new
                                        // state at once, and the upload reports back through the
                                        // same handler.
                                        retryItem.status = 1;
                                       adapter.notifyDataSetChanged();
                                        messageHelper.uploadLeaveMessage(retryItem, handler);
                                    }
                                }
                            });
                            builder.show();
                        }

                        break;



                    // Sent by the adapter, which gets this handler in its constructor, to toggle
                    // playback. A playStatus of 1 or 2 stops the item by id, and any other value
                    // starts playback with results coming back here.
                    case 100:

                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            if (messageItem.playStatus == 1 || messageItem.playStatus == 2)
                            {
                                messageHelper.stopPlayLeave(messageItem.getMessageId());
                            }
                            else
                            {

                                messageHelper.startPlayLeaveVoice(messageItem, handler);
                            }
                        }
                        break;

                    case 217:
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.playStatus = 0;
                           adapter.notifyDataSetChanged();
                        }
                        break;

                    case 220:
                        try
                        {
                            // The dialog is shown only for deletes, so this message can arrive
                            // while it is not showing. The check and the catch let dismissal go
                            // ahead without failing in that case.
                            if (loadingDialog9 != null)
                            {
                                if (loadingDialog9.isShowing())
                                {
                                    loadingDialog9.dismiss();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        showToast(R.string.offline_warn_text);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 2;
                           adapter.notifyDataSetChanged();
                        }
                        break;

                    // Dismisses the loading dialog in the same guarded way as 220, then shows only
                    // the leave_video_executing toast and leaves every item as it is.
                    case 226:
                        try
                        {
                            if (loadingDialog9 != null)
                            {
                                if (loadingDialog9.isShowing())
                                {
                                    loadingDialog9.dismiss();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        showToast(R.string.leave_video_executing);
                        break;

                    case 214:
                        showToast(R.string.voice_mail_file_not_exist);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.playStatus = 0;
                           adapter.notifyDataSetChanged();
                        }
                        break;

                    // Playback progress from the helper is stored on the item and redrawn. Nothing
                    // happens if the adapter is not yet set.
                    case 231:

                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            if (adapter!= null)
                            {
                                messageItem.playProgress = msg.arg1;
                               adapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    case 215:
                        showToast(R.string.voice_mail_file_open_fail);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.playStatus = 0;
                           adapter.notifyDataSetChanged();
                        }
                        break;

                    case 216:
                        showToast( R.string.voice_mail_file_read_fail);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.playStatus = 0;
                           adapter.notifyDataSetChanged();
                        }
                        break;


                    case 219:
                        showToast( R.string.images_manager_no_SDCard);
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.status = 2;
                           adapter.notifyDataSetChanged();
                        }
                        break;

                    // The item is removed from the list only when the helper reports this message
                    // after a delete from the context menu. The loading dialog shown for that
                    // delete is closed first.
                    case 213:
                        try
                        {
                            if (loadingDialog9 != null)
                            {
                                if (loadingDialog9.isShowing())
                                {
                                    loadingDialog9.dismiss();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            if (adapter != null)
                            {
                               adapter.removeItem(messageItem);
                               adapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    // The other delete result; the item stays in the list. Its arg1 handling
                    // matches case 210, with 106002 and 99997 redirecting and any other code shown
                    // with its value.
                    case 212:
                        try
                        {
                            if (loadingDialog9 != null)
                            {
                                if (loadingDialog9.isShowing())
                                {
                                    loadingDialog9.dismiss();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        switch (msg.arg1){

                            case 106002:
                                ActivityUtils.openVerifySignature(LeaveVoiceActivity.this, null);
                                break;
                            case 99997 :
                                ActivityUtils.redirectToLogin(LeaveVoiceActivity.this);
                                break;
                            default:
                                showToastWithCount(R.string.leave_message_delete_fail,msg.arg1);
                        }
                        break;

                    // Sets playStatus 2, one of the two values that cases 100 and the context menu
                    // treat as playing, and resets progress so the row shows from the start.
                    case 218:

                        if (msg.obj != null && msg.obj instanceof LeaveMessageItem)
                        {
                            messageItem = (LeaveMessageItem)msg.obj;
                            messageItem.playStatus = 2;
                            messageItem.playProgress = 0;

                           adapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Built after the handler because the adapter posts its row actions (such as 100) to it.
        // The screen width is passed along with it.
        adapter = new LeaveMessageListViewAdapter(this, handler, screenWidth);

        // The adapter attaches this listener to its rows, so a long press on a row calls the
        // listener below.
        adapter.contextMenuListener=contextMenuListener;
        listView.setAdapter(adapter);
    }


    /**
     * Created with the activity, before onCreate runs, so it checks adapter when called. Menu item
     * ids 2 (delete), 3 (play) and 4 (stop) must match the cases in onContextItemSelected.
     */
    private View.OnCreateContextMenuListener contextMenuListener= new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

            if ( adapter== null){
                return;
            }
            // The row view's tag holds its list position as an Integer, set by the adapter, and is
            // used to look up the item.
            int postion = (Integer)view.getTag();

            selectedItem =  adapter.getMessageItem(postion);

            if (selectedItem!= null){
                contextMenu.add(0, 2, 0, context.getString(R.string.delete));
                // Only one of play or stop is offered, chosen by the same playStatus 1 or 2 test
                // as case 100.
                if (selectedItem.playStatus == 1 || selectedItem.playStatus == 2)
                {
                    contextMenu.add(0, 4, 0, context.getString(R.string.stop_tv));
                }
                else {
                    contextMenu.add(0, 3, 0, context.getString(R.string.play_tv));
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when onCreate returned early, since messageHelper is then still null.
        if( messageHelper!= null)
        {
            // Two LeaveVoice folders are cleared: one under the LocalInfo storage directory and
            // one under the app's internal files directory.
            String leavePath = basePath + "/LeaveVoice";
            messageHelper.clearFolder(leavePath);

            String absolutePath = getFilesDir().getAbsolutePath();
            leavePath = absolutePath + "/LeaveVoice";
            messageHelper.clearFolder(leavePath);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A menu can only act on a row picked through contextMenuListener; without one the
        // selection goes straight to the superclass.
        if(selectedItem == null) {
            return super.onContextItemSelected(item);
        }

        switch (item.getItemId()) {
            case 2:
                // The dialog blocks the screen until the helper posts the delete result, 212 or
                // 213, which closes it.
                loadingDialog9.show();
                messageHelper.deleteLeaveMessage(selectedItem, handler);
                break;

            case 3:
                messageHelper.startPlayLeaveVoice(selectedItem, handler);
                break;

            case 4:
                messageHelper.stopPlayLeave(selectedItem.getMessageId());
                break;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI as their data, and an IntentFilter with no data
        // scheme does not match intents that have data, so without this line the receiver would
        // get none of them.
        iFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, iFilter);
        // Sets the initial state from the current external storage state, because broadcasts sent
        // while the screen was stopped were not received.
        unmounted = !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        LogUtil.infoLog("LeaveVoiceActivity", "onStart mUnmounted:" + unmounted);
    }

    private void setUnmounted(boolean unmounted) {
        if (unmounted == this.unmounted) {
            return;
        }
        this.unmounted = unmounted;
        LogUtil.infoLog("LeaveVoiceActivity", "rebake mUnmounted:" + unmounted);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the item last chosen through the context menu is stopped here. When onCreate has
        // returned early, onStart and onStop are not called at all.
        if( messageHelper!= null && selectedItem != null)
            messageHelper.stopPlayLeave(selectedItem.getMessageId());

        // Pairs with the registerReceiver call in onStart, so the receiver is registered only
        // while the screen is started.
        unregisterReceiver(mediaReceiver);

    }

    @Override
    public void onClick(View v) {

      // Only the back button has this activity as its click listener, so this check is the only
      // path to closing the screen here.
      if (v.getId() == R.id.voicemail_back_btn){
          this.finish();
      }
    }
}
