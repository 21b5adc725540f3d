/*
 * Screen for editing a motion-detection area drawn over a still image of one device channel. It
 * reads the device id and channel, default 1, from the intent, asks the presenter for the image on
 * resume until one has loaded, then once the image is shown asks for the stored area; results come
 * back through the View2 callbacks below, and drawing itself happens in DrawAreaView. Saving sends
 * the view's grid size and selection array through setMotionDetectArea, after a confirm dialog
 * when nothing is selected. applyOrientationLayout switches between a 16:9 portrait panel under
 * the title bar and a full-screen landscape layout with its own back and save buttons.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.DrawAreaView;
import com.videogo.widget.TitleBar;

import unnamed.AppUserActionEvent;
import unnamed.LocalInfo;
import androidx.appcompat.app.AlertDialog;

public class AreaDrawingActivity extends BaseActivity implements AreaDrawingContract.View2 {
    @BindView(R.id.area_draw_hint)
    TextView mAreaDrawHint;
    @BindView(R.id.area_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.area_bg_layout)
    LinearLayout mBgLayout;
    @BindView(R.id.horizontal_back_btn)
    ImageView horizontalBackBtn;
    @BindView(R.id.horizontal_save_btn)
    ImageView horizontalSaveBtn;
    @BindView(R.id.area_loading_display_layout)
    LinearLayout mLoadingDisplayLayout;
    @BindView(R.id.area_loading_display_fail_layout)
    LinearLayout mLoadingDisplayFailLayout;
    @BindView(R.id.area_no_display_image_layout)
    LinearLayout mNoDisplayImageLayout;
    @BindView(R.id.area_display_main_layout)
    FrameLayout mDisplayMainLayout;
    @BindView(R.id.area_display_view)
    DrawAreaView mDisplayView;
    @BindView(R.id.start_priview_tv)
    TextView mStartPriviewTv;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private AreaDrawingPresent presenter;
    /**
     * Used only to delay switching the requested orientation back to sensor.
     */
    private Handler handler = new Handler();
    private int channelNo;
    private String deviceId;
    /**
     * Set by showDisplayImage so later onResume calls skip the fetch; showNoImage leaves it false,
     * so coming back to the screen tries again.
     */
    private boolean hasLoadedImage = false;
    /**
     * Created by the first showMotionArea only, so repeated area loads never add a second
     * title-bar save button.
     */
    Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_drawing_activity);
        ButterKnife.bind(this);
        presenter = new AreaDrawingPresent(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);

        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16:9 height from the screen width: 1080 pixels wide gives 1080 * 9 / 16 = 607, the
        // integer division dropping the .5.
        ps.height = width * 9 / 16;
        mDisplayMainLayout.setLayoutParams(ps);
        mDisplayView.setEnable(true);
        mDisplayView.setLineView(true);
        // ORs in the underline flag so the paint's other flags are kept.
        mStartPriviewTv.getPaint().setFlags(mStartPriviewTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.query_motion_title);
        mTitleBar.setVisibility(View.VISIBLE);

        // Applied once here so an activity created in landscape starts in the full-screen layout.
        applyOrientationLayout(getResources().getConfiguration().orientation);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoadedImage) {
            presenter.getDisplayImage(deviceId, channelNo);
        }
    }

    private void setFullscreenFlag(boolean enable) {
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt before the superclass handles the change; Android calls this only
        // when the activity handles orientation changes itself instead of being recreated.
        applyOrientationLayout(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    private void applyOrientationLayout(int orientation) {
        // Two seconds after every layout switch the requested orientation goes back to sensor,
        // undoing the fixed portrait request made by the landscape back button so the user can
        // rotate again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);
        LinearLayout.LayoutParams displayParam = (LinearLayout.LayoutParams) mDisplayMainLayout.getLayoutParams();
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        LocalInfo localInfo = LocalInfo.getInstance();
        // Portrait height comes from this width: 720 pixels gives 720 * 9 / 16 = 405.
        int mPlayWndWidth = Utils.getScreenWidth(this);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            //全屏
            setFullscreenFlag(true);
            mBgLayout.setBackgroundResource(R.drawable.motion_detection_bg);
            mAreaDrawHint.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            horizontalBackBtn.setVisibility(View.VISIBLE);
            // Mirrors the image view, so the landscape save button stays hidden while showNoImage
            // has that view gone.
            horizontalSaveBtn.setVisibility(mDisplayView.getVisibility());
            // 60 dp in pixels, split into equal margins of half that on all four sides.
            int padding = Utils.dip2px(AreaDrawingActivity.this, 60.0F);
            displayParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            displayParam.weight = 1;
            displayParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
            displayParam.leftMargin = padding/2;
            displayParam.rightMargin = padding/2;
            displayParam.topMargin = padding/2;
            displayParam.bottomMargin = padding/2;
            contentParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
            contentParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            //窗口
            setFullscreenFlag(false);
            mBgLayout.setBackgroundColor(Color.TRANSPARENT);
            mAreaDrawHint.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            horizontalBackBtn.setVisibility(View.GONE);
            horizontalSaveBtn.setVisibility(View.GONE);
            // -1 is MATCH_PARENT; weight 0 undoes the landscape weight so the fixed 16:9 height is
            // used as given.
            displayParam.width = -1;
            displayParam.weight = 0;
            displayParam.height = (mPlayWndWidth * 9 / 16);
            mDisplayMainLayout.setPadding(0, 0, 0, 0);
            displayParam.leftMargin = 0;
            displayParam.topMargin = 0;
            displayParam.rightMargin = 0;
            displayParam.bottomMargin = 0;
            contentParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
            contentParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // The edited params are set back so the views lay out again with them.
        mDisplayMainLayout.setLayoutParams(displayParam);
        mContentLayout.setLayoutParams(contentParam);
    }

    @Override
    public void showDisplayImage(Bitmap bitmap) {
        mDisplayView.setImageBitmap(bitmap);
        // The stored area is asked for only once an image is shown, so the selection lands on a
        // visible picture.
        presenter.queryMotionDetectArea(deviceId, channelNo);
        mNoDisplayImageLayout.setVisibility(View.GONE);
        mDisplayView.setVisibility(View.VISIBLE);
        hasLoadedImage = true;
    }

    @Override
    public void showNoImage() {
        mDisplayView.setVisibility(View.GONE);
        mNoDisplayImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMotionArea(byte[] array, int sensitive, int enable) {
        mDisplayView.setEnable(true);
        mDisplayView.setSelectArray(array);
        mDisplayView.enableValue = enable;
        mDisplayView.sensitive = sensitive;
        mLoadingDisplayLayout.setVisibility(View.GONE);
        if (saveButton == null) {
            saveButton = mTitleBar.addRightButton(R.drawable.save_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveMotionArea();
                }
            });
        }
    }

    @Override
    public void showLoadFailed() {
        // Turns drawing off while the failure layout is shown.
        mDisplayView.setEnable(false);
        mLoadingDisplayLayout.setVisibility(View.GONE);
        mLoadingDisplayFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Drawing stays off until showMotionArea turns it back on.
        mDisplayView.setEnable(false);
        mLoadingDisplayLayout.setVisibility(View.VISIBLE);
        mLoadingDisplayFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSaveSuccess() {
        // Makes sure the image view is shown after a save; the message is a generic success
        // string.
        mDisplayView.setVisibility(View.VISIBLE);
        showToast(R.string.account_head_upload_success);
    }

    @Override
    public void onSaveFailed() {
        showToast(R.string.save_fail_retry);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.query_motion_iv:
                // Fetches the stored area again, and its selection replaces the current drawing
                // when it arrives.
                presenter.queryMotionDetectArea(deviceId, channelNo);
                break;
            case R.id.start_priview_tv:
                ActivityUtils.openSingleLiveView(AreaDrawingActivity.this, deviceId, 1);
                break;
            case R.id.horizontal_back_btn:
                // In landscape the back button first forces portrait, which the two-second handler
                // later relaxes to sensor; in portrait it acts as normal back.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    onBackPressed();
                }
                break;
            case R.id.horizontal_save_btn:
                EzvizLog.log(new AppUserActionEvent(140005));
                saveMotionArea();
                break;
        }
    }

    /**
     * Shared by the title-bar and landscape save buttons. With a selection the area is sent at
     * once; with none a dialog asks first.
     */
    final void saveMotionArea(){
        EzvizLog.log(new AppUserActionEvent(140005));
        if (mDisplayView.hasSelectedArea()) {
            presenter.setMotionDetectArea(deviceId, channelNo, mDisplayView.getSmallWidth(), mDisplayView.getSmallHeight(), mDisplayView.getSelectArray());
        } else {
            DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        //确定
                        case DialogInterface.BUTTON_POSITIVE:
                            // Confirming still sends the grid size and the current array even
                            // though nothing is selected in it.
                            presenter.setMotionDetectArea(deviceId, channelNo, mDisplayView.getSmallWidth(), mDisplayView.getSmallHeight(), mDisplayView.getSelectArray());

                            break;
                        // Cancel only closes the dialog; nothing is sent.
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            new AlertDialog.Builder(AreaDrawingActivity.this)
                    .setMessage(R.string.motion_detection_has_not_selected)
                    .setPositiveButton(R.string.confirm, ocl)
                    .setNegativeButton(R.string.cancel, ocl)
                    .show();
        }
    }
}
