/*
 * Turns taps, swipes and two buttons on a remote-control screen into numeric commands for the
 * device taken from AddDeiceHomeActivity.currentDevice. onCreate binds the views and routes
 * touches on the gesture area through a GestureDetector to GestureListener. It also registers the
 * device with the DdnsManager singleton, and onDestroy clears it again. Each button press or
 * recognised gesture builds a new SendCommandTask with the current device and a command code. The
 * task sends the command off the main thread and shows an error toast if the send fails.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.videogo.util.LogUtil;

import unnamed.AppErrorManager;
import unnamed.DdnsManager;
import unnamed.RemoteCommandSender;

public class RemoteControlActivity extends BaseActivity implements View.OnTouchListener {

    private LinearLayout gestureContainer;
    private Button menuButton;
    private Button cancelButton;

    /**
     * Created before any touch listener is installed, because onTouch forwards every event to it.
     */
    private GestureDetector gestureDetector;

    /**
     * The listeners read this field only when they fire, so assigning it near the end of onCreate
     * still reaches every command; it stays null until that assignment.
     */
    LocalDevice device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_remote);
        gestureDetector = new GestureDetector(this, new GestureListener());

        menuButton = (Button) findViewById(R.id.btn_menu);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        gestureContainer = (LinearLayout) findViewById(R.id.gesture_detector_content);

        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.kRemoteControl);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The setDevice call at the end of onCreate is undone in onDestroy.
                finish();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on every press because an AsyncTask instance can be executed
                // only once.
                new SendCommandTask(device, 12).execute(new Void[0]);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SendCommandTask(device, 14).execute(new Void[0]);
            }
        });

        // Clickable lets the container consume the down event itself when onDown returns false, so
        // the rest of the gesture keeps arriving here and flings can be recognised.
        gestureContainer.setOnTouchListener(this);
        gestureContainer.setClickable(true);
        device = AddDeiceHomeActivity.currentDevice;

        DdnsManager.getInstance().setDevice(device);
    }

    @Override
    public void onDestroy() {
        // Undoes the setDevice call at the end of onCreate however the screen is left.
        DdnsManager.getInstance().clearDevice(device);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whatever the detector reports as handled; for a down event that is false, which
        // leaves the clickable view to take it.
        return gestureDetector.onTouchEvent(event);
    }

    final class GestureListener implements GestureDetector.OnGestureListener {
        public final boolean onDown(MotionEvent event) {
            Log.i("MyGesture", "onDown");
            return false;
        }


        public final void onShowPress(MotionEvent event) {
            Log.i("MyGesture", "onShowPress");
        }

        public final boolean onSingleTapUp(MotionEvent event) {
            Log.i("MyGesture", "onSingleTapUp");
            // A single tap sends command 13; returning false lets the view's normal click handling
            // go on.
            new SendCommandTask(device, 13).execute(new Void[0]);
            return false;
        }

        public final void onLongPress(MotionEvent event) {
            Log.i("MyGesture", "onLongPress");
        }

        public final boolean onScroll(MotionEvent event, MotionEvent event1, float x, float y) {
            return false;
        }

        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {
            // Minimum travel in pixels along the dominant axis; a shorter fling sends nothing and
            // returns false.
            int MIN_DISTANCE = 40;

            Log.i("MyGesture", "onFling");

            // Start minus end, so a positive value means the finger moved left (x) or up (y).
            final float xDistance = e1.getX() - e2.getX();
            final float yDistance = e1.getY() - e2.getY();

            // Vertical wins only when its travel is strictly larger; equal travel falls to the
            // horizontal branch. Example: start (100,300), end (110,200) gives x = -10, y = 100,
            // so y > 0 sends command 15.
            if (Math.abs(xDistance) < Math.abs(yDistance) && Math.abs(yDistance) > MIN_DISTANCE) {

                if (yDistance > 0) {
                    LogUtil.verboseLog("RemoteControlActivity", "上滑");
                    new SendCommandTask(device, 15).execute(new Void[0]);
                } else {
                    LogUtil.verboseLog("RemoteControlActivity", "下滑");
                    new SendCommandTask(device, 16).execute(new Void[0]);
                }
                return true;
            } else if (Math.abs(xDistance) >= Math.abs(yDistance)
                    && Math.abs(xDistance) > MIN_DISTANCE)// 左右方向滑动
            {
                // Example: start (300,100), end (200,105) gives x = 100, y = -5, so command 17;
                // the mirror swipe gives x = -100 and command 18.
                if (xDistance > 0) {
                    LogUtil.verboseLog("RemoteControlActivity", "左滑");
                    new SendCommandTask(device, 17).execute(new Void[0]);
                } else {
                    LogUtil.verboseLog("RemoteControlActivity", "右滑");
                    new SendCommandTask(device, 18).execute(new Void[0]);
                }
                return true;
            }

            return false;
        }

    }

    /**
     * 发送远程控制指令
     */
    final class SendCommandTask extends AsyncTask {
        /**
         * Written on the worker thread in doInBackground and read on the main thread in
         * onPostExecute.
         */
        private boolean succeeded;
        private int errorCode = 0;
        private LocalDevice device;
        private int command;

        /**
         * Device and command are fixed when the task is built, so later changes to the activity's
         * field don't affect a task already queued.
         */
        SendCommandTask(LocalDevice deviceData, int command) {
            device = deviceData;
            this.command = command;
        }

        protected final Object doInBackground(Object[] params) {
            succeeded = RemoteCommandSender.getInstance().sendCommand(device, command);
            // Read right after the send, in the same background run, so the code pairs with this
            // command.
            errorCode = AppErrorManager.getInstance().getLastErrorCode();
            return Boolean.valueOf(succeeded);
        }

        /**
         * Runs on the main thread, so the toast can be shown here; on success nothing is shown and
         * the returned Boolean is not consulted.
         */
        protected final void onPostExecute(Object result) {
            if (!succeeded) {
                String errorMessage = AppErrorManager.getInstance().getErrorMessage(errorCode);
                CustomToast.makeText(RemoteControlActivity.this, errorMessage).show();

            }
        }
    }
}
