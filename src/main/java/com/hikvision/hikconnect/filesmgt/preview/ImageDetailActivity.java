/*
 * Shows a swipeable gallery of saved pictures and recorded video files, plays the selected video
 * on a surface, and lets the user share or delete items. The item list and the starting position
 * come from a parcel stored in the app's private files. The gallery adapter renders that list,
 * while gesture, click and selection callbacks keep selectIndex, idle and paused in step. Video is
 * driven through a PlaybackControl: a worker thread waits for the surface and posts a start
 * request, and playback events and a 500 ms timer are turned into handler messages so their UI
 * updates run in handleMessage. Deleting, selecting another item, reaching the end of a file or
 * entering a new password all go through resetToGallery, which stops playback and restores the
 * gallery view.
 */
package com.hikvision.hikconnect.filesmgt.preview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.AnalyzeDataException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.PlaybackControl;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;
import com.videogo.widget.PreviewGallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.PictureGalleryAdapter;

/**
 * Acts as its own handler callback, surface callback, click listener, gallery selection listener
 * and playback listener, so all of these callbacks read and write the same fields below.
 */
public class ImageDetailActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback,
        View.OnClickListener, AdapterView.OnItemSelectedListener, PlaybackControl.MessageListener {
    private static final String TAG = "ImageDetailActivity";

    /**
     * Values of Image.mediaType that choose picture or video handling in the helpers below.
     */
    private static final int MEDIA_TYPE_IMAGE = 0;
    private static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * What codes for messageHandler. onMessage maps playback events onto several of the low codes,
     * and 11 also comes from layout changes. 100 is posted from handleMessage itself, 101 from the
     * play timer and 103 from the start thread.
     */
    private static final int MSG_WHAT_IMAGEDETAIL_PLAY_SUCCESS = 0;
    private static final int MSG_WHAT_IMAGEDETAIL_START_PLAY_FAILED = 1;
    private static final int MSG_WHAT_IMAGEDETAIL_PAUSE_PLAY_FAILED = 2;
    private static final int MSG_WHAT_IMAGEDETAIL_PLAY_FINISHED = 3;
    private static final int MSG_WHAT_IMAGEDETAIL_IS_NOT_ON_PLAY = 4;
    private static final int MSG_WHAT_IMAGEDETAIL_FILE_TOTAL_TIME = 5;
    private static final int MSG_WHAT_IMAGEDETAIL_CAPTURE_FAILED = 6;
    private static final int MSG_WHAT_IMAGEDETAIL_START_AUDIO_FAILED = 7;
    private static final int MSG_WHAT_IMAGEDETAIL_STOP_AUDIO_FAILED = 8;
    private static final int MSG_WHAT_IMAGEDETAIL_SDCARD_IS_UNUSABLE = 9;
    private static final int MSG_WHAT_IMAGEDETAIL_PLAYTIME_CHANGED = 10;
    private static final int MSG_WHAT_IMAGEDETAIL_REFRESH_GALLERY = 11;
    private static final int MSG_WHAT_IMAGEDETAIL_SIZE_CHANGE = 12;
    private static final int MSG_WHAT_IMAGEDETAIL_HIKVIDEO_FILE_TOTAL_TIME = 100;
    private static final int MSG_WHAT_IMAGEDETAIL_UPDATE_PLAY_TIME = 101;
    private static final int MSG_WHAT_IMAGEDETAIL_PASSWORD_ERROR = 102;
    private static final int MSG_WHAT_IMAGEDETAIL_START_VIDEO_PLAY = 103;

    /**
     * Error code from startPlay, or from a failed password check, that makes handlePlayError open
     * the password dialog instead of showing the generic failure toast.
     */
    private static final int ERROR_CODE_PASSWORD = 400011;
    /**
     * Event id logged each time the share button is tapped.
     */
    private static final int SHARE_EVENT_ID = 170029;
    /**
     * Request code checked in onActivityResult to refresh the gallery and controls when that
     * activity returns.
     */
    private static final int REQUEST_CODE_IMAGEDETAIL_CUTRATION = 1001;

    /**
     * Fling thresholds used by GestureTouchListener: horizontal travel in pixels and horizontal
     * speed in pixels per second.
     */
    private static final float FLING_MIN_DISTANCE = 100.0F;
    private static final float FLING_MIN_VELOCITY = 50.0F;

    /**
     * Values of playbackControl.getPlayStatus() for which showControls brings the time bar back.
     */
    private static final int PLAY_STATUS_PLAY = 3;
    private static final int PLAY_STATUS_PAUSE = 4;

    /**
     * Fisheye correction modes. fecMode starts at -1, which matches none of them, so the popup
     * marks the fisheye row by default.
     */
    private static final int FEC_MODE_OFF = 0;
    private static final int FEC_MODE_PANORAMA_180 = 1;
    private static final int FEC_MODE_PANORAMA_360 = 2;

    /**
     * Mount orientation used by the FEC popup; wall mounting hides the 180 degree panorama option.
     */
    private static final int DISPLAY_MODE_WALL = 1;
    private static final int DISPLAY_MODE_CEILING = 3;

    /* data */
    protected long fileDuration = -1;
    /**
     * Screen size in pixels. It is first read from display metrics, then replaced by the visible
     * window frame in the layout listener, and read again on rotation.
     */
    int screenHeight  = 0;
    int screenWidth  = 0;
    /**
     * Top inset handed to the gallery adapter. It starts as an estimate and is corrected from the
     * visible display frame.
     */
    int statusBarHeight = 0;
    /**
     * Ratio passed to the layout helper when sizing the playback surface; 9 / 16 = 0.5625.
     */
    private float aspectRatio = 9.0F / 16.0F;
    /**
     * Media type of the item last tapped or started. onBackPressed uses it to decide whether
     * playback must be stopped.
     */
    int mediaType = 0;
    /**
     * Index of the current gallery item. loadImageList and the launching intent set it first;
     * onItemSelected and deletion update it later.
     */
    int selectIndex = 0;
    /**
     * True while the user has hidden the bars by tapping. Each tap flips it and calls the opposite
     * show or hide helper.
     */
    boolean controlsVisible = false;

    /* view */
    private RelativeLayout titleBar = null;
    private SurfaceView playbackSurface = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. The start thread in
     * startVideoPlayback polls it before asking for playback.
     */
    private boolean surfaceReady = false;
    private LinearLayout playtimeControlBar = null;
    private TextView startTimeText = null;
    private TextView endTimeText = null;
    private SeekBar playSeekBar = null;
    /**
     * Timer and task that poll the play position every 500 ms. Both are replaced on each start and
     * cleared by stopPlayTimer.
     */
    private Timer playTimer = null;
    private TimerTask playTimerTask = null;
    private FrameLayout pictureLayout = null;
    PreviewGallery pictureGallery = null;
    private LinearLayout publicControlBar = null;
    private ImageButton playBtn = null;
    private ImageButton pauseBtn = null;
    /**
     * Created in onCreate with this activity as its callback, so messages run on the thread that
     * created it. The send helpers drop messages while it is null.
     */
    private Handler messageHandler = null;

    /* object */
    PictureGalleryAdapter galleryAdapter = null;
    /**
     * Plays video files and reports events back through onMessage; it is released in onDestroy.
     */
    PlaybackControl playbackControl = null;

    /* data */
    ArrayList<Image> imageList = null;

    /* status */
    boolean paused = false;

    /**
     * Shared detector fed by every GestureTouchListener. Its gesture callbacks go to the instance
     * created in initMemberParam.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Registered in onCreate for screen-off broadcasts and unregistered in onDestroy.
     */
    private ScreenOffReceiver screenOffReceiver;

    /* status */
    boolean idle = true;

    /**
     * Paths of files deleted in this session, returned to the caller by finishWithResult.
     */
    List<String> deletedPaths = new ArrayList<String>();

    /**
     * The current fisheye popup and the views inside it that track selection. dismissFecPopup
     * clears all of them together.
     */
    private PopupWindow fecPopup = null;
    private ImageView ceilingBtnIv = null;
    private ImageView wellBtnIv = null;

    private LinearLayout panorama180Btn = null;
    private LinearLayout panorama360Btn = null;
    private int fecMode = -1;

    private int displayMode = DISPLAY_MODE_CEILING;

    /**
     * Set in handleMessage when the started path contains the device path marker.
     */
    private boolean isDeviceFile = false;
    /**
     * Bound by ButterKnife in onCreate. updatePlayButton hides this button whenever a video item
     * is shown.
     */
    @BindView(R.id.imagedetail_fec_play_btn)
    ImageButton mFecPlayBtn;

    @BindView(R.id.imagedetail_share_btn)
    ImageButton mShareBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the app's activity stack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.image_detail_page);
        ButterKnife.bind(this);
        // Created before the views are set up, because the layout listener added in initViews
        // posts a refresh message through it.
        messageHandler = new Handler(this);
        // init members
        initMemberParam();
        // Receiver
        screenOffReceiver = new ScreenOffReceiver();
        // Screen-off broadcasts pause a running video, matching what onStop does.
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        // get view
        initViews();
        // gallery
        initPictureGallery();
        // Controls visibility
        pictureGallery.setOnClickListener(new PreviewGallery.OnImageClickListener() {
            @Override
            public void onImageClick(final int position) {
                // Records the tapped item's media type, so the show and hide helpers touch the
                // time bar only for videos. A null item leaves the bars and the flag unchanged.
                Image imagePath = galleryAdapter.getImage(position);
                if (imagePath != null) {
                    mediaType = imagePath.mediaType;
                    // controlsVisible being true means the bars are currently hidden by a tap, so
                    // this branch brings them back and clears the flag.
                    if (controlsVisible) {
                        showControls(mediaType);
                        controlsVisible = false;
                    } else {
                        hideControls(mediaType);
                        controlsVisible = true;
                    }
                }
            }
        });
        // Taps on the picture area toggle the bars the same way, using whatever mediaType was last
        // recorded.
        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    showControls(mediaType);
                    controlsVisible = false;
                } else {
                    hideControls(mediaType);
                    controlsVisible = true;
                }
            }

        });
        // Returning true reports every touch on the time bar as handled, so taps there are
        // consumed by the bar itself.
        playtimeControlBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initMemberParam() {
        // screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth  = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtil.debugLog(TAG, "initMemberParam mScreenWidth:" + screenWidth + ", mScreenHeight:" + screenHeight);
        // statusBarHeight
        float scale = getResources().getDisplayMetrics().density;
        // Estimate used before the first layout pass: 25 dp rounded up, so density 2.75 gives
        // ceil(68.75) = 69 px. The layout listener later replaces it with the real frame top.
        statusBarHeight = (int) Math.ceil(25.0f * scale);
        LogUtil.debugLog(TAG, "initMemberParam mStatusBarHeight:" + statusBarHeight);
        // imageList
        imageList = loadImageList();
        gestureDetector = new GestureDetector(this, new GestureTouchListener());
        // The intent extra takes priority over the parcel. The parcel value is used only as the
        // default when the extra is missing.
        selectIndex = getIntent().getIntExtra("mSelectIndex", selectIndex);
        // play back
        playbackControl = new PlaybackControl(ImageDetailActivity.this, this);
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.imagedetail_title_bar);
        titleBar.setOnClickListener(this);
        ImageButton backBtn = (ImageButton) findViewById(R.id.imagedetail_back_btn);
        backBtn.setOnClickListener(this);
        playbackSurface = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
        playbackSurface.getHolder().addCallback(this);
        // Touches on the surface go to the gesture detector for swipes. The listener returns
        // false, so the click listener below still fires.
        playbackSurface.setOnTouchListener(new GestureTouchListener());
        playbackSurface.setOnClickListener(this);
        // Landscape runs full screen and portrait forces the status bar back.
        // onConfigurationChanged repeats this on rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateSurfaceLayout(getResources().getConfiguration().orientation);
        // Time bar
        playtimeControlBar = (LinearLayout) findViewById(R.id.imagedetail_playtime_control_bar);
        startTimeText = (TextView) findViewById(R.id.imagedetail_start_time_tv);
        endTimeText = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        playSeekBar = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is applied only while a file is playing. Dragging while paused or idle
                // just moves the bar.
                if (playbackControl != null && playbackControl.isOnPlay()) {
                    playbackControl.setPlayProgress(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean arg2) {

            }
        });
        // bottom button
        publicControlBar = (LinearLayout) findViewById(R.id.imagedetail_public_control_bar);
        publicControlBar.setOnClickListener(this);
        playBtn = (ImageButton) findViewById(R.id.imagedetail_play_btn);
        pauseBtn = (ImageButton) findViewById(R.id.imagedetail_pause_btn);
        ImageButton deleteBtn = (ImageButton) findViewById(R.id.imagedetail_delete_btn);
        playBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Picture Layout
        setPictureLayoutSize();

    }

    private void initPictureGallery() {
        pictureGallery = (PreviewGallery) findViewById(R.id.imagedetail_picture_gallery);
        galleryAdapter = new PictureGalleryAdapter(this, imageList);
        galleryAdapter.setScreenSize(screenWidth, screenHeight);
        // Screen size and status bar height are handed to the adapter for sizing items. They are
        // pushed again whenever the layout listener or a rotation changes them.
        galleryAdapter.statusBarHeight = statusBarHeight;
        // The adapter calls this with a file path. The labels are reset only when that path
        // belongs to the currently selected video, and the reset is posted to the UI thread.
        galleryAdapter.listener = new PictureGalleryAdapter.OnUpdateTimeListener() {
            @Override
            public void onUpdateTime(final String path) {
                Image image = galleryAdapter.getImage(selectIndex);
                if (image != null && image.mediaType == MEDIA_TYPE_VIDEO) {
                    if (path.equals(image.path)) {
                        // reset time labels
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetTimeLabels();
                            }
                        });
                    }
                }
            }
        };
        pictureGallery.setVerticalFadingEdgeEnabled(false);
        pictureGallery.setHorizontalFadingEdgeEnabled(false);
        pictureGallery.setAdapter(galleryAdapter);
        pictureGallery.setOnItemSelectedListener(this);
        // set selection
        pictureGallery.setSelection(selectIndex);
        // play button
        updatePlayButton(selectIndex);
        // update controls
        updateControls(selectIndex);
    }

    private void setPictureLayoutSize() {
        pictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
        final ViewTreeObserver vto = pictureLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // status bar height
                if (rectangle.top != statusBarHeight || screenHeight != rectangle.bottom) {
                    statusBarHeight = rectangle.top;
                    screenHeight = rectangle.bottom;
                    screenWidth = rectangle.right;
                    if (galleryAdapter != null) {
                        galleryAdapter.statusBarHeight = statusBarHeight;
                        galleryAdapter.setScreenSize(screenWidth, screenHeight);
                        galleryAdapter.notifyDataSetChanged();
                        // Posted rather than called directly, so refreshGallery runs on a later
                        // turn of the message loop instead of inside this layout callback.
                        sendMessage(MSG_WHAT_IMAGEDETAIL_REFRESH_GALLERY);
                    }
                }
                LogUtil.debugLog(TAG, "initPictureGallery mStatusBarHeight:" + statusBarHeight);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.infoLog(TAG, "onStop");
        Image image = galleryAdapter.getImage(selectIndex);
        // A missing item counts as a picture, so nothing is paused.
        int mediaType = image != null ? image.mediaType : MEDIA_TYPE_IMAGE;
        // Pauses only a video that isn't already paused; pausePlayback also checks that playback
        // is active.
        if (mediaType == MEDIA_TYPE_VIDEO && !paused) {
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further play-time polling before the player is released.
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        // play back
        if (playbackControl != null) {
            try {
                // Release failures are only logged, so the rest of the cleanup still runs.
                playbackControl.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (galleryAdapter != null) {
            // Drops the adapter's reference to this activity before its final refresh.
            galleryAdapter.context = null;
            galleryAdapter.notifyDataSetChanged();
        }
        // clear
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
    }

    private ArrayList<Image> loadImageList() {
        // Starts empty, so a missing, empty or unreadable bundle file yields an empty gallery; the
        // list is replaced only after a full parse.
        ArrayList<Image> imagesList = new ArrayList<Image>();
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The file holds a marshalled Parcel: first an int for the selected index, then an
            // ArrayList of Image read with Image's class loader.
            File file = new File(getFilesDir() + "/bundle");
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                int len = 0;
                byte[] buf = new byte[1024 * 4];
                // Copies the whole file in 4 KB chunks, because unmarshall needs the complete byte
                // array.
                while ((len = fileInputStream.read(buf, 0, buf.length)) != -1) {
                    byteArrayOutputStream.write(buf, 0, len);
                }
                byte[] data = byteArrayOutputStream.toByteArray();
                if (data != null && data.length > 0) {
                    LogUtil.debugLog(TAG, "getImagesPath bundle data.length:" + data.length);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(data, 0, data.length);
                    // Reading must start at offset 0 and follow the order in which the fields were
                    // written.
                    parcel.setDataPosition(0);
                    // Overwrites selectIndex as a side effect; the intent extra read in
                    // initMemberParam may then replace it.
                    selectIndex = parcel.readInt();
                    LogUtil.debugLog(TAG, "getImagesPath mSelectIndex:" + selectIndex);
                    imagesList = parcel.readArrayList(Image.class.getClassLoader());
                    // Returns the parcel to the pool once both fields are read.
                    parcel.recycle();
                    LogUtil.debugLog(TAG, "getImagesPathArrayList imagesList.size:" + imagesList.size());
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one doesn't skip the
            // other.
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imagesList;
    }

    @Override
    @OnClick({R.id.imagedetail_delete_btn, R.id.imagedetail_share_btn, R.id.imagedetail_play_btn, R.id.imagedetail_pause_btn,
            R.id.imagedetail_playback_wnd_sv, R.id.imagedetail_back_btn, R.id.imagedetail_fec_play_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagedetail_back_btn:
                onBackPressed();
                break;
            case R.id.imagedetail_play_btn:
                // Records a usage event before starting or resuming.
                HikStat.onEvent(HikAction.IMG_video_play1);
                resumeOrPlay();
                break;
            case R.id.imagedetail_pause_btn:
                HikStat.onEvent(HikAction.IMG_video_pause);
                pausePlayback();
                break;
            case R.id.imagedetail_share_btn:
                EzvizLog.log(new AppUserActionEvent(SHARE_EVENT_ID));
                int position = pictureGallery.getSelectedItemPosition();
                Image path = imageList.get(position);
                Uri imagePath = null;
                if (path != null && !TextUtils.isEmpty(path.path)) {
                    imagePath = Uri.parse("file://" + path.path);
                }
                // Nothing is sent when the item has no path.
                if (imagePath != null) {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    if (path.mediaType == MEDIA_TYPE_IMAGE) {
                        intent.setType("image/*");
                    } else {
                        intent.setType("application/octet-stream");
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, imagePath);
                    startActivity(intent);
                }
                break;
            case R.id.imagedetail_delete_btn:
                // Deletion asks for confirmation first, and the message wording depends on whether
                // the selected item is a video.
                HikStat.onEvent(HikAction.IMG_video_del);
                if (galleryAdapter != null) {
                    Image image = galleryAdapter.getImage(selectIndex);
                    if (image != null) {
                        final int type = image.mediaType;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.images_view_delete_dialog_title);
                        if (type == MEDIA_TYPE_VIDEO) {
                            builder.setMessage(R.string.iamges_detail_delete_video_file);
                        } else {
                            builder.setMessage(R.string.iamges_detail_delete_pic_file);
                        }
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // stop play
                                if (type == MEDIA_TYPE_VIDEO) {
                                    // A running or paused video is stopped before its file is
                                    // removed.
                                    if (!idle) {
                                        idle = true;
                                        paused = false;
                                        resetToGallery();
                                    }
                                }
                                if (pictureGallery != null && imageList != null) {
                                    int position = pictureGallery.getSelectedItemPosition();
                                    // Guards against no selection (-1) and against an index past
                                    // the end of the list.
                                    if (position >= 0 && position < imageList.size()) {
                                        Image path = imageList.remove(position);
                                        galleryAdapter.notifyDataSetChanged();
                                        // Reads the gallery's position again after the data
                                        // change, so selectIndex follows whatever item the gallery
                                        // now selects.
                                        selectIndex = pictureGallery.getSelectedItemPosition();
                                        // delete file
                                        Utils.deleteImageFile(ImageDetailActivity.this, path);
                                        showToast(R.string.iamges_detail_delete_file_seccess);
                                        // deletedPaths
                                        deletedPaths.add(path.path);
                                        // Deleting the last remaining item closes the page and
                                        // returns the deleted paths.
                                        if (imageList.size() == 0) {
                                            finishWithResult();
                                        } else {
                                            int selectPosition = position;
                                            // Removing the last entry moves the controls to the
                                            // new last entry. With 3 items, deleting index 2
                                            // leaves size 2 and selects index 1. Deleting index 0
                                            // keeps index 0, which is now the old second item.
                                            if (selectPosition == imageList.size()) {
                                                selectPosition--;
                                            }
                                            updatePlayButton(selectPosition);
                                            updateControls(selectPosition);
                                        }
                                    }
                                }
                            }
                        });
                        builder.show();
                    }
                }
                break;
            case R.id.imagedetail_playback_wnd_sv:
                // Taps on the video surface toggle the bars as for a video, whatever mediaType was
                // last recorded.
                if (playbackControl != null) {
                    if (controlsVisible) {
                        showControls(MEDIA_TYPE_VIDEO);
                        controlsVisible = false;
                    } else {
                        hideControls(MEDIA_TYPE_VIDEO);
                        controlsVisible = true;
                    }
                }
                break;
            case R.id.imagedetail_fec_play_btn:
                // dismiss
                dismissFecPopup();
                // pop-up
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fec_play_popup_items, null, true);
                // panorama display
                panorama180Btn = (LinearLayout) layout.findViewById(R.id.panorama_180_btn);
                // Every option row reports its clicks back to this onClick.
                panorama180Btn.setOnClickListener(this);
                panorama360Btn = (LinearLayout) layout.findViewById(R.id.panorama_360_btn);
                panorama360Btn.setOnClickListener(this);

                LinearLayout fisheyeBtn = (LinearLayout) layout.findViewById(R.id.fisheye_btn);
                fisheyeBtn.setOnClickListener(this);
                LinearLayout ptz4Btn = (LinearLayout) layout.findViewById(R.id.ptz_4_btn);
                ptz4Btn.setOnClickListener(this);

                ((LinearLayout) layout.findViewById(R.id.ceiling_btn)).setOnClickListener(this);
                ceilingBtnIv = (ImageView) layout.findViewById(R.id.ceiling_btn_iv);

                ((LinearLayout) layout.findViewById(R.id.well_btn)).setOnClickListener(this);
                wellBtnIv = (ImageView) layout.findViewById(R.id.well_btn_iv);

                // Marks the row for the current fecMode; -1 and any other unknown value select the
                // fisheye row.
                switch (fecMode) {
                    case FEC_MODE_OFF:
                        ptz4Btn.setSelected(true);
                        break;
                    case FEC_MODE_PANORAMA_180:
                        panorama180Btn.setSelected(true);
                        break;
                    case FEC_MODE_PANORAMA_360:
                        panorama360Btn.setSelected(true);
                        break;
                    default:
                        fisheyeBtn.setSelected(true);
                        break;
                }

                // For the two known display modes, the block below sets the same visibility again
                // and also marks the matching mount button.
                panorama180Btn.setVisibility(displayMode == DISPLAY_MODE_WALL ? View.GONE : View.VISIBLE);

                if (null != ceilingBtnIv && null != wellBtnIv && null != panorama180Btn) {
                    if (displayMode == DISPLAY_MODE_CEILING) {
                        ceilingBtnIv.setSelected(true);
                        wellBtnIv.setSelected(false);
                        panorama180Btn.setVisibility(View.VISIBLE);
                    } else if (displayMode == DISPLAY_MODE_WALL) {
                        wellBtnIv.setSelected(true);
                        ceilingBtnIv.setSelected(false);
                        panorama180Btn.setVisibility(View.GONE);
                    }
                }

                fecPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is set together with outside-touchable so that a touch
                // outside the popup dismisses it.
                fecPopup.setBackgroundDrawable(new BitmapDrawable());
                fecPopup.setOutsideTouchable(true);
                fecPopup.setFocusable(true);
                // Measured without constraints so its natural size is known before placing it.
                layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                int popupHeight = layout.getMeasuredHeight();
                int popupWidth = layout.getMeasuredWidth();
                int maxRight = LocalInfo.getInstance().endIndex;
                int[] location = new int[2];
                mFecPlayBtn.getLocationInWindow(location);
                // Placed 10 dp above the button and shifted left so its right edge stays within
                // endIndex. With button x 900, popup width 300 and endIndex 1080, x = min(900,
                // 780) = 780.
                fecPopup.showAtLocation(mFecPlayBtn, Gravity.NO_GRAVITY,
                        Math.min(location[0], maxRight - popupWidth),
                        location[1] - popupHeight - Utils.dip2px(this, 10.0F));
                fecPopup.update();
                // Any dismissal, including a touch outside, clears the popup references.
                fecPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissFecPopup();
                    }
                });
                break;
            default:
                break;
        }
    }

    final void dismissFecPopup() {
        if (fecPopup != null) {
            try {
                // Errors from dismissing are ignored, and the references are cleared either way.
                fecPopup.dismiss();
            } catch (Exception e) {}
            fecPopup = null;
            ceilingBtnIv = null;
            wellBtnIv = null;
            panorama180Btn = null;
            panorama360Btn = null;
        }
    }

    private void pausePlayback() {
        // Acts only while playing, so calling it when already paused or idle changes nothing.
        if (playbackControl != null && playbackControl.isOnPlay()) {
            try {
                // Audio stop and pause are tried separately, so a failed audio stop still lets the
                // pause run. paused is set even when pause throws.
                playbackControl.stopAudio();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                playbackControl.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            paused = true;
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            // gallery
            refreshGallery();
        }
    }

    final void resumeOrPlay() {
        // Does nothing while a file is already playing.
        if (playbackControl != null && !playbackControl.isOnPlay()) {
            // Not paused means no session is open, so a new playback starts for the selected item
            // if it is a video; pictures are ignored.
            if (!paused) {
                int position = pictureGallery.getSelectedItemPosition();
                int type = imageList.get(position).mediaType;
                String path = imageList.get(position).path;
                if (type == MEDIA_TYPE_VIDEO) {
                    startVideoPlayback(path);
                }
            } else {
                try {
                    // A failed resume is only logged and leaves paused and both buttons unchanged.
                    playbackControl.resume();
                    paused = false;
                    playBtn.setVisibility(View.GONE);
                    pauseBtn.setVisibility(View.VISIBLE);
                    // gallery
                    refreshGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback only when the last recorded mediaType is video, then returns the deleted
        // paths.
        if (mediaType == MEDIA_TYPE_VIDEO) {
            if (playbackControl != null) {
                try {
                    playbackControl.stopPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finishWithResult();
    }

    private void startVideoPlayback(final String path) {
        // Marks a session as open before the surface exists, so selection changes and deletion
        // reset it even if playback never starts.
        idle = false;
        mediaType = MEDIA_TYPE_VIDEO;
        // show playTime
        if (titleBar.getVisibility() == View.VISIBLE) {
            playtimeControlBar.setVisibility(View.VISIBLE);
        } else {
            playtimeControlBar.setVisibility(View.GONE);
        }
        playbackSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        playbackSurface.setVisibility(View.VISIBLE);
        // gallery
        refreshGallery();
        startTimeText.setText("00:00:00");
        endTimeText.setText("00:00:00");
        playSeekBar.setProgress(0);
        // start new thread play presentation
        new Thread() {
            public void run() {
                while (!surfaceReady) {
                    SystemClock.sleep(20);
                }
                // Skips the request if playback has started in the meantime.
                if (playbackControl != null && !playbackControl.isOnPlay()) {
                    // send message
                    Bundle data = new Bundle();
                    // The video flag is set to true for every file started from here.
                    data.putBoolean("isHikVideo", true);
                    data.putString("path", path);
                    sendMessageWithData(MSG_WHAT_IMAGEDETAIL_START_VIDEO_PLAY, data);
                }
            }
        }.start();
    }

    private void refreshGallery() {
        int position = pictureGallery.getSelectedItemPosition();
        // Tells the adapter which position has a session and which one is actively playing. Idle
        // gives (-1, -1), paused gives (position, -1) and playing gives (position, position).
        galleryAdapter.updateSelection(idle ? -1 : position, idle || paused ? -1 : position);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;
        // screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth  = dm.widthPixels;
        screenHeight = dm.heightPixels;
        View selectedView = pictureGallery.getSelectedView();
        // When the selected item's holder bar is hidden, a gallery refresh is posted once the
        // adapter has the new size.
        boolean hasInitializeLayout = false;
        if (selectedView != null) {
            // selectedView
            PictureGalleryAdapter.ViewHolder viewHolder = (PictureGalleryAdapter.ViewHolder) selectedView.getTag();
            if (viewHolder != null && viewHolder.bar.getVisibility() == View.GONE) {
                hasInitializeLayout = true;
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // The player is detached while the surface is resized and reattached only if the
            // surface still exists, so it isn't handed a holder whose surface is gone.
            playbackControl.setPlayerView(null);
            updateSurfaceLayout(orientation);
            if (surfaceReady) {
                playbackControl.setPlayerView(playbackSurface.getHolder());
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playbackControl.setPlayerView(null);
            updateSurfaceLayout(orientation);
            if (surfaceReady) {
                playbackControl.setPlayerView(playbackSurface.getHolder());
            }
        }
        // The adapter gets the rotated screen size before super handles the change.
        galleryAdapter.setScreenSize(screenWidth, screenHeight);
        galleryAdapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
        if (hasInitializeLayout) {
            LogUtil.infoLog(TAG, "sendMessage PLAYBACK_HIDE_IMAGE");
            sendMessage(MSG_WHAT_IMAGEDETAIL_REFRESH_GALLERY);
        }
    }

    private void updateSurfaceLayout(int orientation) {
        LocalInfo localInfo = LocalInfo.getInstance();
        int startIndex = localInfo.startIndex;
        int endIndex = localInfo.endIndex;
        // In portrait, pageIndex is subtracted from endIndex before sizing.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            endIndex -= localInfo.pageIndex;
        }
        // The helper gets startIndex as the width and startIndex * 9 / 16 as the height; for
        // example, 1080 gives 607.
        RelativeLayout.LayoutParams layoutParams = Utils
                .getPlayViewLayoutParams(aspectRatio, orientation, localInfo.startIndex,
                        (int) (localInfo.startIndex * 9.0F / 16.0F), startIndex, endIndex);
        // Only the computed width and height are kept. Any rules on the helper's params are
        // replaced by centring in the parent.
        layoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playbackSurface.setLayoutParams(layoutParams);
    }

    @Override
    public final void onMessage(final PlaybackControl.PlaybackMessage message, Bundle data) {
        // Forwards playback events to messageHandler so their UI work happens in handleMessage;
        // capture success and unlisted events are dropped. START_PLAY_FAILED is posted with arg1
        // 0, so handlePlayError shows the generic toast.
        switch (message) {
            case CAPTURE_SUCCESSED:
                break;
            case START_PLAY_FAILED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_START_PLAY_FAILED);
                break;
            case PAUSE_PLAY_FAILED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_PAUSE_PLAY_FAILED);
                break;
            case PLAY_FINISHED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_PLAY_FINISHED);
                break;
            case WINDOW_NOT_ON_PLAY:
                sendMessage(MSG_WHAT_IMAGEDETAIL_IS_NOT_ON_PLAY);
                break;
            case AUDIO_START_FAILED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_START_AUDIO_FAILED);
                break;
            case AUDIO_STOP_FAILED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_STOP_AUDIO_FAILED);
                break;
            case CAPTURE_FAILED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_CAPTURE_FAILED);
                break;
            case FILE_TOTAL_TIME:
                // A total-time event without data is dropped.
                if (data != null) {
                    sendMessageWithData(MSG_WHAT_IMAGEDETAIL_FILE_TOTAL_TIME, data);
                }
                break;
            case SDCARD_UNUSABLED:
                sendMessage(MSG_WHAT_IMAGEDETAIL_SDCARD_IS_UNUSABLE);
                break;
            case VIDEO_SIZE_CHANGED:
                sendMessageWithData(MSG_WHAT_IMAGEDETAIL_SIZE_CHANGE, data);
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_IMAGEDETAIL_PLAY_SUCCESS:
                showPlaying();
                break;
            // Posted by the start thread once the surface is ready.
            case MSG_WHAT_IMAGEDETAIL_START_VIDEO_PLAY:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String path = bundle.getString("path");
                    boolean isHikVideo = bundle.getBoolean("isHikVideo");
                    isDeviceFile = path.contains(GenerateFilePath.DEVICE_PATH);
                    // Stays 0 unless startPlay throws one of the three caught exceptions, whose
                    // code then picks the error handling.
                    int errorCode = 0;
                    try {
                        // The surface is attached before startPlay so the player has somewhere to
                        // render.
                        playbackControl.setPlayerView(playbackSurface.getHolder());
                        playbackControl.startPlay(path, isHikVideo);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        errorCode = e.getErrorCode();
                    } catch (PlaySDKException e) {
                        e.printStackTrace();
                        errorCode = e.getErrorCode();
                    } catch (AnalyzeDataException e) {
                        e.printStackTrace();
                        errorCode = e.getErrorCode();
                    }
                    // Audio is started only when LocalInfo's autoLogin flag is set, even after a
                    // failed start, and its errors are only logged.
                    if (LocalInfo.getInstance().autoLogin) {
                        try {
                            playbackControl.startAudio();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // On success the file length is posted as a boxed Long and the timer starts.
                    // On failure, 400011 opens the password dialog and any other code shows a
                    // toast.
                    if (errorCode == 0) {
                        fileDuration = playbackControl.getFileTime();
                        Long duration = fileDuration;
                        if (messageHandler != null) {
                            Message message = messageHandler.obtainMessage();
                            message.what = MSG_WHAT_IMAGEDETAIL_HIKVIDEO_FILE_TOTAL_TIME;
                            message.obj = duration;
                            messageHandler.sendMessage(message);
                        }
                        showPlaying();
                    } else {
                        handlePlayError(errorCode);
                    }
                }
                break;
            case MSG_WHAT_IMAGEDETAIL_FILE_TOTAL_TIME:
            case MSG_WHAT_IMAGEDETAIL_SIZE_CHANGE:
                break;
            case MSG_WHAT_IMAGEDETAIL_HIKVIDEO_FILE_TOTAL_TIME:
                // Splits the value as seconds: 3725 gives 1, 2 and 5, shown as 01:02:05. The seek
                // bar max uses the same unit, so timer progress lines up with it.
                long fileTime = (Long) msg.obj;
                long hour = fileTime / 3600;
                long minute1 = (fileTime % 3600) / 60;
                long second1 = (fileTime % 3600) % 60;
                String timeText = String.format("%02d:%02d:%02d", hour, minute1, second1);
                endTimeText.setText(timeText);
                playSeekBar.setMax((int) fileTime);
                break;
            case MSG_WHAT_IMAGEDETAIL_UPDATE_PLAY_TIME: {
                // Play position from the timer, formatted the same way: 59 shows 00:00:59 and sets
                // progress 59.
                int playTime = msg.arg1;
                int playHour = playTime / 3600;
                int playMinute = (playTime % 3600) / 60;
                int playSecond = (playTime % 3600) % 60;
                String playTimeText = String.format("%02d:%02d:%02d", playHour, playMinute, playSecond);
                startTimeText.setText(playTimeText);
                playSeekBar.setProgress(playTime);
                break;
            }
            case MSG_WHAT_IMAGEDETAIL_PLAY_FINISHED:
                // Playback has reached its end; the idle check makes the reset happen only once.
                if (!idle) {
                    idle = true;
                    paused = false;
                    resetToGallery();
                }
                break;
            case MSG_WHAT_IMAGEDETAIL_PAUSE_PLAY_FAILED:
                showToast(R.string.images_playback_pause_failed);
                break;
            case MSG_WHAT_IMAGEDETAIL_PLAYTIME_CHANGED:
                Bundle pData = msg.getData();
                if (pData != null) {
                    String time = pData.getString("playedTime");
                    startTimeText.setText(time);
                    int progress = pData.getInt("processValue");
                    playSeekBar.setProgress(progress);
                }
                break;
            case MSG_WHAT_IMAGEDETAIL_IS_NOT_ON_PLAY:
                showToast(R.string.images_playback_not_on_play);
                break;
            case MSG_WHAT_IMAGEDETAIL_SDCARD_IS_UNUSABLE:
                showToast(R.string.images_playback_sdcard_unusable);
                break;
            case MSG_WHAT_IMAGEDETAIL_CAPTURE_FAILED:
                showToast(R.string.images_playback_capture_failed);
                break;
            case MSG_WHAT_IMAGEDETAIL_START_PLAY_FAILED:
                handlePlayError(msg.arg1);
                break;
            case MSG_WHAT_IMAGEDETAIL_STOP_AUDIO_FAILED:
                showToast(R.string.images_playback_audio_stop_failed);
                break;
            case MSG_WHAT_IMAGEDETAIL_START_AUDIO_FAILED:
                showToast(R.string.images_playback_audio_start_failed);
                break;
            case MSG_WHAT_IMAGEDETAIL_REFRESH_GALLERY:
                refreshGallery();
                break;
            case MSG_WHAT_IMAGEDETAIL_PASSWORD_ERROR:
                // Acts only when the current play time still equals the time carried in arg1.
                if (playbackControl.getPlayTime() == msg.arg1) {
                    showToast(R.string.realplay_input_password_error);
                    showPasswordDialog();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also pass the message to its own handleMessage.
        return false;
    }

    @SuppressLint("StringFormatInvalid")
    private void showPasswordDialog() {
        View view = LayoutInflater.from(ImageDetailActivity.this).inflate(R.layout.password_error_layout, null);
        final EditText passwordEdit = (EditText) view.findViewById(R.id.new_password);
        // Password input is limited to 16 characters.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) view.findViewById(R.id.message1);
        TextView message2 = (TextView) view.findViewById(R.id.message2);
        int position = pictureGallery.getSelectedItemPosition();
        // The device serial is derived from the selected file's name and shown in the message.
        final String serialNo = PlaybackControl.getSerialNo(
                PlaybackControl.getImagesName(imageList.get(position).path));
        String text = getString(R.string.realplay_encrypt_password_error_message, serialNo);
        message1.setText(text);
        message2.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailActivity.this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(view);
        // The positive slot holds the button that does nothing; the retry logic sits under the
        // negative slot.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newPassword = passwordEdit.getText().toString();
                DeviceInfoEx deviceInfoEx  = null;
                // A null or empty serial skips the device lookup, so the plain save path below is
                // taken.
                if (serialNo != null && serialNo.length() > 0) {
                    deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serialNo);
                }
                LocalInfo localInfo = LocalInfo.getInstance();
                // Without a known device that uses encrypt type 1 and has a stored encrypted
                // password, the entry is saved as typed and playback restarts without checking it.
                if (deviceInfoEx == null || deviceInfoEx.getEncryptType() != 1 || deviceInfoEx.getEncryptPwd() == null) {
                    if (localInfo != null) {
                        if (deviceInfoEx != null) {
                            deviceInfoEx.setPassword(newPassword, false);
                        }
                        LocalInfo.refresh();
                        // The capability value defaults to 0 when the device is unknown.
                        DevPwdUtil.savePwd(serialNo, newPassword,
                                deviceInfoEx != null ? deviceInfoEx.getCapability("support_modify_pwd") : 0);
                        // Any open session is reset first, so resumeOrPlay starts a new playback
                        // instead of resuming the old one.
                        if (!idle) {
                            idle = true;
                            paused = false;
                            resetToGallery();
                        }
                        resumeOrPlay();
                    }
                } else {
                    // The entry is hashed twice with MD5 and compared with the stored value; only
                    // a match saves it and restarts playback.
                    String enpwd = MD5Util.getMD5String(MD5Util.getMD5String(newPassword));
                    if (enpwd != null && deviceInfoEx.getEncryptPwd().equals(enpwd)) {
                        if (localInfo != null) {
                            deviceInfoEx.setPassword(newPassword, false);
                            DevPwdUtil.savePwd(deviceInfoEx.getDeviceSerial(),
                                    newPassword, deviceInfoEx.getCapability("support_modify_pwd"));
                            if (!idle) {
                                idle = true;
                                paused = false;
                                resetToGallery();
                            }
                            resumeOrPlay();
                        }
                    } else {
                        showToast(R.string.realplay_input_password_error);
                        // A mismatch reopens this dialog through handlePlayError, so the user can
                        // retry until the password matches or they cancel.
                        handlePlayError(ERROR_CODE_PASSWORD);
                    }
                }

            }
        });
        builder.show();
    }

    final void resetToGallery() {
        // Stops time polling before stopping playback.
        stopPlayTimer();
        if (playbackControl != null) {
            try {
                // The view is detached before stopPlay. A PlaySDKException is only logged, and the
                // UI is still reset.
                playbackControl.setPlayerView(null);
                playbackControl.stopPlay();
            } catch (PlaySDKException e) {
                e.printStackTrace();
            }
        }
        // titleBar
        titleBar.setVisibility(View.VISIBLE);
        pictureLayout.setVisibility(View.VISIBLE);
        pictureGallery.setVisibility(View.VISIBLE);
        playbackSurface.setVisibility(View.GONE);
        // gallery
        refreshGallery();
        playtimeControlBar.setVisibility(View.GONE);
        publicControlBar.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
        pauseBtn.setVisibility(View.GONE);
    }

    private void showPlaying() {
        playBtn.setVisibility(View.GONE);
        // Swaps to the pause button and starts polling the play position.
        pauseBtn.setVisibility(View.VISIBLE);

        // play
        startPlayTimer();
    }

    private void handlePlayError(int code) {
        // 400011 is the password error. Every other code, including 0, shows the generic failure
        // toast.
        if (code == ERROR_CODE_PASSWORD) {
            showPasswordDialog();
        } else {
            showToast(R.string.images_playback_file_failed);
        }
    }

    private void startPlayTimer() {
        startTimeText.setText("00:00:00");
        playSeekBar.setProgress(0);
        // cancel
        stopPlayTimer();
        // new timer
        playTimer = new Timer();
        playTimerTask = new TimerTask() {

            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startUpdatePlayTime");
                if (playbackControl != null) {
                    // Runs on the timer thread, so the value is posted to the handler instead of
                    // being shown here.
                    int micSecond = playbackControl.getPlayTime();
                    sendPlayTime(micSecond);
                }
            }
        };
        // Runs the first time immediately, then every 500 ms.
        playTimer.schedule(playTimerTask, 0, 500);
    }

    private void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    final void sendMessage(int what) {
        // Each of the three send helpers drops its message while the handler is null.
        if (messageHandler == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        messageHandler.sendMessage(msg);
    }

    private void sendMessageWithData(int what, Bundle data) {
        if (messageHandler == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    private void sendPlayTime(int microSec) {
        if (messageHandler == null) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = MSG_WHAT_IMAGEDETAIL_UPDATE_PLAY_TIME;
        // The value travels in arg1 and is shown by the handler as hours, minutes and seconds.
        msg.arg1 = microSec;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set only when both a holder and a player exist; the start thread waits on
        // it.
        if (holder != null && playbackControl != null) {
            surfaceReady = true;
            playbackControl.setPlayerView(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.verboseLog(TAG, "surfaceDestroyed");
        surfaceReady = false;
        // Posts a play time of 0, so the labels and seek bar go back to the start.
        sendPlayTime(0);
        // Detaches the player so it stops using the destroyed surface.
        playbackControl.setPlayerView(null);
    }

    /**
     * Feeds touches to the shared detector and turns horizontal flings into steps through the
     * gallery.
     */
    final class GestureTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            // Returns false so the view's own click handling still runs.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A right-to-left move of more than 100 px at more than 50 px/s selects the next item:
            // 100.0 px doesn't count, 101 does. The bounds check keeps the index between 0 and
            // count - 1.
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling left
                if (galleryAdapter != null) {
                    if (selectIndex + 1 >= 0 && selectIndex + 1 <= galleryAdapter.getCount() - 1) {
                        pictureGallery.setSelection(selectIndex + 1);
                    }
                }
            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // Fling right
                if (galleryAdapter != null) {
                    // Left-to-right moves select the previous item, except when already at index
                    // 0.
                    if (selectIndex - 1 >= 0 && selectIndex - 1 <= galleryAdapter.getCount() - 1) {
                        pictureGallery.setSelection(selectIndex - 1);
                    }
                }
            }
            // Returns false so the fling is left unconsumed.
            return false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int selected, long arg3) {
        if (galleryAdapter != null && pictureGallery != null) {
            // Checks the previously selected item before selectIndex changes. A missing item
            // counts as video, so an open session is still reset.
            Image image = galleryAdapter.getImage(selectIndex);
            int mediaType = image != null ? image.mediaType : MEDIA_TYPE_VIDEO;
            if (mediaType == MEDIA_TYPE_VIDEO && !idle) {
                idle = true;
                paused = false;
                resetToGallery();
            }
            selectIndex = selected;
            // Only a valid index updates the play button and controls.
            if (galleryAdapter != null && selectIndex >= 0 && selectIndex <= galleryAdapter.getCount() - 1) {
                updatePlayButton(selected);
                updateControls(selected);
            }
        }
    }

    final void updatePlayButton(int index) {
        Image image = galleryAdapter.getImage(index);
        int mediaType = image != null ? image.mediaType : MEDIA_TYPE_IMAGE;
        // Pictures disable the play button. Videos enable it and hide the FEC button, while a
        // picture leaves the FEC button as it was.
        if (mediaType == MEDIA_TYPE_IMAGE) {
            playBtn.setEnabled(false);
        } else {
            playBtn.setEnabled(true);
            mFecPlayBtn.setVisibility(View.GONE);
        }
    }

    final void updateControls(int index) {
        Image image = galleryAdapter.getImage(index);
        int mediaType = image != null ? image.mediaType : MEDIA_TYPE_IMAGE;
        // Pictures hide the surface and time bar; videos only get their time labels reset.
        if (mediaType == MEDIA_TYPE_IMAGE) {
            playbackSurface.setVisibility(View.GONE);
            playtimeControlBar.setVisibility(View.GONE);
        } else {
            resetTimeLabels();
        }
    }

    private void resetTimeLabels() {
        if (startTimeText != null) {
            startTimeText.setText("00:00:00");
        }
        if (endTimeText != null) {
            endTimeText.setText("00:00:00");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    final void hideControls(int mediaType) {
        // The time bar is hidden only for videos; for pictures it keeps its current state.
        titleBar.setVisibility(View.GONE);
        publicControlBar.setVisibility(View.GONE);
        if (mediaType == MEDIA_TYPE_VIDEO) {
            playtimeControlBar.setVisibility(View.GONE);
        }
    }

    final void showControls(int mediaType) {
        titleBar.setVisibility(View.VISIBLE);
        publicControlBar.setVisibility(View.VISIBLE);
        if (mediaType == MEDIA_TYPE_VIDEO) {
            // For video, the time bar returns only while the status is play (3) or pause (4).
            // Pictures make pictureLayout visible again.
            if (playbackControl.getPlayStatus() == PLAY_STATUS_PLAY || playbackControl
                    .getPlayStatus() == PLAY_STATUS_PAUSE) {
                playtimeControlBar.setVisibility(View.VISIBLE);
            } else {
                playtimeControlBar.setVisibility(View.GONE);
            }
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses a running video when the screen turns off; a missing item counts as a picture.
     */
    final class ScreenOffReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Image image = galleryAdapter.getImage(selectIndex);
                int mediaType = image != null ? image.mediaType : MEDIA_TYPE_IMAGE;

                if (mediaType == MEDIA_TYPE_VIDEO && !paused) {
                    pausePlayback();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are passed to super only.
        if (requestCode == REQUEST_CODE_IMAGEDETAIL_CUTRATION) {
            galleryAdapter.notifyDataSetChanged();
            updateControls(selectIndex);
        }
    }

    final void finishWithResult() {
        Intent data = new Intent();
        // The deleted paths travel under the key deletData. The result code is RESULT_CANCELED
        // whether or not anything was deleted.
        data.putExtra("deletData", (Serializable) deletedPaths);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
