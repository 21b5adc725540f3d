/*
 * Builds one live-view pane in code and keeps the per-pane flags and grid position that live-view
 * code reads and writes directly. containerLayout holds the video surface, a background image and
 * a PTZ direction icon. mLiveViewItemControlLy holds the status, loading and failure indicators.
 * Above these, the name, info, scale, record, corner, add, focal-length and limit views sit
 * directly on the pane, later ones on top. Most children start hidden and are exposed through
 * getters. isBlank follows setLiveViewEnum and setFillWindow, and isSmallMode follows
 * setFloatWindow and setCellSize.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;

/**
 * 直播窗口容器：一个窗格的播放画面、状态图标和提示
 */
public class ScreenItemContainer extends FrameLayout {

    public interface OnPlayStatusChangeListener {
        void onPlayStatusChange(ScreenItemContainer container, LiveViewEnum state);
    }

    public interface OnFillWindowClickListener {
        void onFillWindowClick(ScreenItemContainer container);
    }

    // 空窗口（没有绑定通道）
    public boolean isBlank = true;
    // 添加通道的占位窗口
    public boolean fillWindow;
    /**
     * Kept in step with the blue border by setViewSelected.
     */
    public boolean selected;
    /**
     * True in a float window, or when the cell is narrower than half the screen; see
     * setFloatWindow and setCellSize.
     */
    public boolean isSmallMode;
    public boolean hidden;
    public boolean isBackground;
    public boolean floatWindow;

    /**
     * Grid bookkeeping stored for callers; nothing in this class derives anything from these
     * values.
     */
    private int windowSerial;
    private int screenIndex;
    private int rowIndex;
    private int columnIndex;
    private int cellWidth;
    private int cellHeight;
    /**
     * Owned by the pane and updated in place by setCGRect, so getCGRect always returns the same
     * instance.
     */
    private final Rect cgRect = new Rect();
    /**
     * Null until setLiveViewEnum is first called.
     */
    private LiveViewEnum liveViewEnum;
    private OnPlayStatusChangeListener onPlayStatusChangeListener;

    private FrameLayout containerLayout;
    private SurfaceView mSurfaceView;
    private ImageView mBackgroundIv;
    private FrameLayout mLiveViewItemControlLy;
    private TextView mControlStatusTv;
    private TextView mPlayFailureTv;
    private LinearLayout mLoadingLy;
    private TextView mLoadingTv;
    private TextView mCameraNameTv;
    private TextView mScaleTv;
    private TextView mPlayInfoTv;
    private ImageView mRecordIv;
    private ImageView mRealPlayPtzDirectionIv;
    private ImageView mAddLeftUp;
    private ImageView mAddRightUp;
    private ImageView mAddLeftDown;
    private ImageView mAddRightDown;
    private ImageView mFillIv;
    private LinearLayout mFocalLengthLayout;
    private LinearLayout mLimitLayout;
    private TextView mLimitTitle;
    private Button mLimitBtn;

    public ScreenItemContainer(Context context) {
        super(context);
        init(context);
    }

    public ScreenItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        // Video layer: hiding this one view hides the surface, background and PTZ icon together,
        // which setFillWindow relies on.
        containerLayout = new FrameLayout(context);
        addView(containerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSurfaceView = new SurfaceView(context);
        containerLayout.addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBackgroundIv = new ImageView(context);
        mBackgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mBackgroundIv.setVisibility(View.GONE);
        containerLayout.addView(mBackgroundIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRealPlayPtzDirectionIv = new ImageView(context);
        mRealPlayPtzDirectionIv.setVisibility(View.GONE);
        containerLayout.addView(mRealPlayPtzDirectionIv,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Indicator layer above the video, also hidden as a unit by setFillWindow.
        mLiveViewItemControlLy = new FrameLayout(context);
        addView(mLiveViewItemControlLy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mControlStatusTv = new TextView(context);
        mControlStatusTv.setVisibility(View.GONE);
        mLiveViewItemControlLy.addView(mControlStatusTv,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Spinner above a text line, centered; callers show it and fill mLoadingTv.
        mLoadingLy = new LinearLayout(context);
        mLoadingLy.setOrientation(LinearLayout.VERTICAL);
        mLoadingLy.setGravity(Gravity.CENTER);
        mLoadingLy.setVisibility(View.GONE);
        mLoadingLy.addView(new ProgressBar(context));
        mLoadingTv = new TextView(context);
        mLoadingTv.setTextColor(Color.WHITE);
        mLoadingLy.addView(mLoadingTv);
        mLiveViewItemControlLy.addView(mLoadingLy,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mPlayFailureTv = new TextView(context);
        mPlayFailureTv.setTextColor(Color.WHITE);
        mPlayFailureTv.setGravity(Gravity.CENTER);
        mPlayFailureTv.setVisibility(View.GONE);
        // Failure text sits at the bottom center, clear of the centered status and loading views.
        LayoutParams failureParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mLiveViewItemControlLy.addView(mPlayFailureTv, failureParams);

        mCameraNameTv = new TextView(context);
        mCameraNameTv.setTextColor(Color.WHITE);
        mCameraNameTv.setSingleLine(true);
        mCameraNameTv.setVisibility(View.GONE);
        addView(mCameraNameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.TOP));

        // Unlike its neighbours, play info is visible from the start and shows whatever
        // setPlayInfo last set.
        mPlayInfoTv = new TextView(context);
        mPlayInfoTv.setTextColor(Color.WHITE);
        addView(mPlayInfoTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));

        mScaleTv = new TextView(context);
        mScaleTv.setTextColor(Color.WHITE);
        mScaleTv.setVisibility(View.GONE);
        addView(mScaleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP));

        mRecordIv = new ImageView(context);
        mRecordIv.setImageResource(R.drawable.dot_red);
        mRecordIv.setVisibility(View.GONE);
        addView(mRecordIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.BOTTOM));

        // Four hidden corner icons, one per corner, added in the order left-top, right-top,
        // left-bottom, right-bottom.
        mAddLeftUp = addCorner(context, Gravity.LEFT | Gravity.TOP);
        mAddRightUp = addCorner(context, Gravity.RIGHT | Gravity.TOP);
        mAddLeftDown = addCorner(context, Gravity.LEFT | Gravity.BOTTOM);
        mAddRightDown = addCorner(context, Gravity.RIGHT | Gravity.BOTTOM);

        // Add icon for placeholder panes; centered and shown only by setFillWindow(true).
        mFillIv = new ImageView(context);
        mFillIv.setImageResource(android.R.drawable.ic_input_add);
        mFillIv.setVisibility(View.GONE);
        addView(mFillIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFocalLengthLayout = new LinearLayout(context);
        mFocalLengthLayout.setVisibility(View.GONE);
        addView(mFocalLengthLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        // Added last and full-size with a black background, so when shown it covers every other
        // child, including the video.
        mLimitLayout = new LinearLayout(context);
        mLimitLayout.setOrientation(LinearLayout.VERTICAL);
        mLimitLayout.setGravity(Gravity.CENTER);
        mLimitLayout.setBackgroundColor(Color.BLACK);
        mLimitLayout.setVisibility(View.GONE);
        mLimitTitle = new TextView(context);
        mLimitTitle.setTextColor(Color.WHITE);
        mLimitLayout.addView(mLimitTitle);
        mLimitBtn = new Button(context);
        mLimitLayout.addView(mLimitBtn);
        addView(mLimitLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a hidden, content-sized image pinned by gravity directly to the pane and returns it.
     */
    private ImageView addCorner(Context context, int gravity) {
        ImageView corner = new ImageView(context);
        corner.setVisibility(View.GONE);
        addView(corner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return corner;
    }

    /**
     * 占位窗口只显示添加图标，点击后选择通道
     */
    public void setFillWindow(boolean fillWindow) {
        this.fillWindow = fillWindow;
        // Turning fill on also marks the pane blank; turning it off leaves isBlank as it was.
        if (fillWindow) {
            isBlank = true;
        }
        mFillIv.setVisibility(fillWindow ? View.VISIBLE : View.GONE);
        // Swaps the add icon for the video and indicator layers; the name, info, corner and limit
        // views are left untouched.
        containerLayout.setVisibility(fillWindow ? View.GONE : View.VISIBLE);
        mLiveViewItemControlLy.setVisibility(fillWindow ? View.GONE : View.VISIBLE);
    }

    /**
     * An overload taking this class's own listener type, so View.setOnClickListener stays
     * available. Null clears the click handler; otherwise each click reports this pane.
     */
    public void setOnClickListener(final OnFillWindowClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFillWindowClick(ScreenItemContainer.this);
            }
        });
    }

    /**
     * 悬浮窗中的窗口使用小图标
     */
    public void setFloatWindow(boolean floatWindow) {
        this.floatWindow = floatWindow;
        // A float window forces small mode either way: if setCellSize ran first it is overridden
        // here, and while the flag is set setCellSize leaves it alone. setFloatWindow(false) sets
        // it false until setCellSize runs again.
        isSmallMode = floatWindow;
    }

    public void setViewSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            // A new 2 px blue outline with a transparent fill is set as the foreground, so it sits
            // over the video without hiding it.
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            border.setStroke(2, Color.rgb(0x34, 0x98, 0xdb));
            setForeground(border);
        } else {
            setForeground(null);
        }
    }

    /**
     * 窗格尺寸，不到半屏宽的窗口使用小图标
     */
    public void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        if (!floatWindow) {
            // Compared with integer half of the screen width in pixels: on a 1080 px screen a 500
            // px cell is small and a 540 px cell is not.
            isSmallMode = cellWidth < getResources().getDisplayMetrics().widthPixels / 2;
        }
    }

    public void setWindowSize(int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Without existing params a plain ViewGroup.LayoutParams is made; otherwise the current
        // object is edited so any parent-specific fields survive. setLayoutParams then requests a
        // new layout.
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setCGRect(Rect rect) {
        // Copies the values, so later changes to the caller's rect do not reach the pane.
        cgRect.set(rect);
    }

    public Rect getCGRect() {
        // Returns the internal rect itself, so changing it changes the pane's stored rect.
        return cgRect;
    }

    public void setPlayInfo(String playInfo) {
        mPlayInfoTv.setText(playInfo);
    }

    public void setLiveViewEnum(LiveViewEnum liveViewEnum) {
        this.liveViewEnum = liveViewEnum;
        // Any state other than LIVEVIEW_INIT marks the pane as bound; setting LIVEVIEW_INIT later
        // does not make it blank again.
        if (liveViewEnum != LiveViewEnum.LIVEVIEW_INIT) {
            isBlank = false;
        }
        // The listener hears every call, including repeats of the same state.
        if (onPlayStatusChangeListener != null) {
            onPlayStatusChangeListener.onPlayStatusChange(this, liveViewEnum);
        }
    }

    public LiveViewEnum getLiveViewEnum() {
        return liveViewEnum;
    }

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener listener) {
        onPlayStatusChangeListener = listener;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Accessors for the child views built in init; callers set their content and visibility
     * through these.
     */
    public FrameLayout getContainerLayout() {
        return containerLayout;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public ImageView getmBackgroundIv() {
        return mBackgroundIv;
    }

    public FrameLayout getmLiveViewItemControlLy() {
        return mLiveViewItemControlLy;
    }

    public TextView getmControlStatusTv() {
        return mControlStatusTv;
    }

    public TextView getmPlayFailureTv() {
        return mPlayFailureTv;
    }

    public LinearLayout getmLoadingLy() {
        return mLoadingLy;
    }

    public TextView getmLoadingTv() {
        return mLoadingTv;
    }

    public TextView getmCameraNameTv() {
        return mCameraNameTv;
    }

    public TextView getmScaleTv() {
        return mScaleTv;
    }

    public ImageView getmRecordIv() {
        return mRecordIv;
    }

    public ImageView getmRealPlayPtzDirectionIv() {
        return mRealPlayPtzDirectionIv;
    }

    public ImageView getmAddLeftUp() {
        return mAddLeftUp;
    }

    public ImageView getmAddRightUp() {
        return mAddRightUp;
    }

    public ImageView getmAddLeftDown() {
        return mAddLeftDown;
    }

    public ImageView getmAddRightDown() {
        return mAddRightDown;
    }

    public LinearLayout getmFocalLengthLayout() {
        return mFocalLengthLayout;
    }

    public LinearLayout getmLimitLayout() {
        return mLimitLayout;
    }

    public TextView getmLimitTitle() {
        return mLimitTitle;
    }

    public Button getmLimitBtn() {
        return mLimitBtn;
    }
}
