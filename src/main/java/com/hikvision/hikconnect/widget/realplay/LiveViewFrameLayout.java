/*
 * Lays out live-view windows in a grid of columns and rows per page, with pages side by side
 * horizontally and a Scroller animating between them. onLayout positions each visible child from
 * its page, column and row indexes and rebuilds the container list that every hit test, drag
 * target search and play count reads. onTouchEvent passes each event through stages in order:
 * selection on down, handoff to the electronic zoom helper, long-press drag to swap or drop a
 * window, horizontal paging, then single and double tap detection. The stages share touchState,
 * currentContainer, currentPage, windowMode and liveAreaTop, the grid's vertical offset set in
 * onLayout. Cell sizes stay zero until setCellSize is called, so children measure as empty until
 * then.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;

import unnamed.ElectronZoomCallback;
import unnamed.AppUserActionEvent;

public class LiveViewFrameLayout extends ViewGroup {

    private static final String LOG_TAG = LiveViewFrameLayout.class.getName();
    /**
     * Delay before a single tap is reported, which gives a second tap time to turn it into a
     * double tap.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Static but overwritten by each instance's init; both slop helpers compare movement against
     * it.
     */
    private static int touchSlop;
    /**
     * Horizontal finger travel in pixels, 120 dp, that a release must exceed to change page.
     */
    private static int swipeThreshold;

    /**
     * Values for touchState: a long press moves IDLE to DRAGGING, a page scroll moves IDLE to
     * SCROLLING, and up or cancel returns it to IDLE.
     */
    static final class TouchState {
        public static final int IDLE = 1;
        public static final int DRAGGING = 2;
        public static final int SCROLLING = 3;
        private static final int[] STATES = {IDLE, DRAGGING, SCROLLING};

        protected TouchState() {
        }
    }

    /**
     * Supplies the column and row counts and the height ratio used in layout, hit tests and
     * paging; lastWindowMode holds the mode it had before its last change.
     */
    private WINDOW_MODE windowMode = WINDOW_MODE.MODE_FOUR;//当前窗口
    private WINDOW_MODE lastWindowMode = WINDOW_MODE.MODE_FOUR;//上一个WINDOWS
    /**
     * Cleared and refilled from visible children on every onLayout, so between layouts it may not
     * match the child list.
     */
    private final ArrayList<ScreenItemContainer> containers = new ArrayList<>();
    private int cellWidth;
    private int cellHeight;
    /**
     * Index of the page shown; onMeasure scrolls to currentPage times the view width.
     */
    private int currentPage;
    private int screenCount = 1;
    private Scroller scroller;
    /**
     * A double tap only counts when both taps select the same window, checked by comparing
     * previousContainer with currentContainer.
     */
    private ScreenItemContainer currentContainer;
    private ScreenItemContainer previousContainer;
    private Vibrator vibrator;
    /**
     * True during a long-press drag; dispatchDraw shows the delete header only while it is set.
     */
    private boolean dragging = false;
    /**
     * View-space point of the last drag step, reset after each move so every step moves the window
     * by an increment.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * Screen-space position from the down event, used for the long-press slop check until a drag
     * starts.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * When set, every touch goes straight to the zoom helper and selection, drag, paging and taps
     * are skipped.
     */
    private boolean ptzOpen = false;
    /**
     * When set, zoom redirection, dragging and paging are all skipped; selection and tap detection
     * still run.
     */
    private boolean fishEyeOpen = false;
    private boolean scrollEnabled = true;
    private float lastX;
    private float scrollStartX;

    private boolean allowTouch = true;
    private int touchState = TouchState.IDLE;
    private boolean pageScrolling = false;
    //电子放大
    public ElectronZoomHelper electronZoomHelper;
    /**
     * Set by a second finger going down inside the live area and cleared on up or cancel; while
     * set, events stop after the zoom stage.
     */
    private boolean zooming = false;
    //长按滑动监听
    private WindowLongClickListener longClickListener;
    //翻页监听
    private PageChangeListener pageChangeListener;
    //模式改变监听
    private WindowModeListener windowModeListener;
    //多窗选择监听
    private WindowSelectListener windowSelectListener;

    private float pressRawX;
    private float pressRawY;
    /**
     * Latched once the drag stage sees movement beyond slop during the gesture, which prevents
     * that gesture from counting as a tap.
     */
    private boolean moved = false;
    /**
     * True means the next qualifying tap starts a new click wait; false means a single tap is
     * pending, and a second tap before the delay turns it into a double tap.
     */
    private boolean doubleTapReady = true;

    private Paint backgroundPaint;

    /**
     * Paint and icons for the delete header shown at the top while dragging; deleteAreaHeight is
     * 49 dp.
     */
    private Paint headerPaint;
    private int deleteAreaHeight;
    private Drawable deleteDrawable;
    private Drawable deletePressedDrawable;
    /**
     * Top of the grid, set in onLayout so the rows are centred vertically in the view.
     */
    private int liveAreaTop;

    public LiveViewFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LiveViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors end here, so every instance resets the shared static slop and swipe
     * values from its own context.
     */
    private void init(Context context) {
        touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
        swipeThreshold = Utils.dip2px(context, 120f);
        scroller = new Scroller(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        electronZoomHelper = new ElectronZoomHelper();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);

        deleteAreaHeight = Utils.dip2px(context, 49f);
        headerPaint = new Paint();
        headerPaint.setColor(context.getResources().getColor(R.color.c3));
        deleteDrawable = context.getResources().getDrawable(R.drawable.live_delete);
        deletePressedDrawable = context.getResources().getDrawable(R.drawable.live_delete_p);
    }

    /**
     * Also passes the size to the zoom helper so its maths uses the same cell; no new layout is
     * requested here.
     */
    public final void setCellSize(int cellWidth, int cellHeight) {
        LiveViewFrameLayout.this.cellWidth = cellWidth;
        LiveViewFrameLayout.this.cellHeight = cellHeight;
        electronZoomHelper.setViewSize(cellWidth, cellHeight);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child goes at x = viewWidth * screenIndex + column * cellWidth and y = liveAreaTop
        // + row * cellHeight. For example, a 1080-wide view with two columns of 539 gives
        // leftSpace = 1080 - 1078 + 1 = 3, so the last column ends 3 pixels wider and reaches the
        // edge.
        int viewWidth = r - l;
        //左右间隔
        int leftSpace = viewWidth - cellWidth * windowMode.mColumnCount + (windowMode.mColumnCount - 1);
        //上下间隔
        int topSpace = (int) (viewWidth * windowMode.ratio) - cellHeight * windowMode.mRowCount + (
                windowMode.mRowCount - 1);

        // Rebuilt in child order; views marked GONE are left out and so become invisible to every
        // later hit test.
        containers.clear();

        // Centres the rows: a height of 1600 with two rows of 400 gives (1600 - 800) / 2 = 400.
        liveAreaTop = (getHeight() - cellHeight * windowMode.mRowCount) / 2;

        LogUtil.debugLog("WindowGroup", "onLayout:" + leftSpace + "  " + topSpace + "  " + liveAreaTop);

        for (int i = 0; i < getChildCount(); i++) {
            ScreenItemContainer child = (ScreenItemContainer)getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childLeft = viewWidth * child.getScreenIndex() + cellWidth * child.getColumnIndex();
            int childRight = childLeft + cellWidth;
            int childTop = liveAreaTop + cellHeight * child.getRowIndex();
            int childBottom = childTop + cellHeight;

            //最后一列、最后一行加上间隔
            if (child.getColumnIndex() == windowMode.mColumnCount - 1) {
                // The last column takes the leftover width so the grid fills the page
                // horizontally.
                childRight += leftSpace;
            }
            if (child.getRowIndex() == cellWidth - 1) {
                childBottom += topSpace;
            }

            LogUtil.debugLog(LOG_TAG, "left : " + childLeft + ",top : " + childTop + ", right : "
                    + childRight + ", bottom : " + childBottom);
            //拖动中的窗口不重新布局
            Boolean flag = (Boolean) child.getTag(R.id.tag_key_flag);
            // A window being dragged carries this tag, so a layout pass during the drag does not
            // snap it back, though it still joins the container list.
            if (flag == null || !flag) {
                child.layout(childLeft, childTop, childRight, childBottom);
            }
            containers.add(child);
        }

        LogUtil.debugLog("onLayout", containers.size() + "  " + changed);
    }

    /**
     * Returns an empty rect until the view has a width, that is before its first layout.
     */
    public final Rect getCellRect(int screenIndex, int col, int row) {
        int viewWidth = getWidth();
        if (viewWidth > 0) {
            //左右间隔
            int leftSpace = viewWidth - cellWidth * windowMode.mColumnCount + (windowMode.mColumnCount - 1);
            //上下间隔
            int topSpace = (int) (viewWidth * windowMode.ratio) - cellHeight * windowMode.mRowCount + (
                    windowMode.mRowCount - 1);

            int left = viewWidth * screenIndex + (cellWidth - 1) * col;
            int right = left + cellWidth;
            int top = 0 + (cellHeight - 1) * row;
            int bottom = top + cellHeight;

            //最后一列、最后一行加上间隔
            if (col == cellWidth - 1) {
                right += leftSpace;
            }
            if (row == cellWidth - 1) {
                bottom += topSpace;
            }

            return new Rect(left, top, right, bottom);
        }
        return new Rect(0, 0, 0, 0);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when touch is off, so they do not fall through to parent
        // views.
        if (!allowTouch) {
            return true;
        }

        // PTZ mode enables zoom in the helper and hands it every event.
        if (ptzOpen) {
            electronZoomHelper.zoomEnabled = ptzOpen;
            electronZoomHelper.onTouchEvent(event);
            return true;
        }

        //电子放大区域
        boolean clickLiveView = false;
        // True only when y lies strictly inside the grid band; touches in the margin above or
        // below cannot start a zoom or count as a tap.
        if (event.getY() - liveAreaTop > 0 && event.getY()
                - liveAreaTop < getLiveAreaHeight()) {
            clickLiveView = true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int page = getCurrentPage();
            float x = event.getX();
            float y = event.getY();
            ScreenItemContainer selectedContainer = null;
            // Event x is relative to the visible page, so column bounds are compared without the
            // page offset, and only containers on the current page are tested.
            for (ScreenItemContainer container : containers) {

                if (container.getScreenIndex() != page) {
                    continue;
                }
                if (x > container.getColumnIndex() * cellWidth && x < (container.getColumnIndex()
                        + 1) * cellWidth && y - liveAreaTop > container.getRowIndex()
                        * cellHeight && y - liveAreaTop < (container.getRowIndex() + 1)
                        * cellHeight) {
                    selectedContainer = container;
                    break;
                }
            }

            // A down outside every cell leaves the previous selection, and previousContainer,
            // unchanged.
            if (selectedContainer != null) {
                previousContainer = currentContainer;
                currentContainer = selectedContainer;
            }

            if (currentContainer != null) {

                // Blank windows are never highlighted and do not fire onWindowSelected.
                if (currentContainer.isBlank) {
                    // 已删除的窗口不能选中
                } else {

                    //选中
                    currentContainer.bringToFront();
                    //其余置为不选中
                    for (ScreenItemContainer container : containers) {
                        if (container == currentContainer) {
                            continue;
                        }
                        container.setViewSelected(false);
                    }
                    // bringToFront above keeps the selected window drawn over its neighbours while
                    // it is dragged; the highlight is shown only in multi-window modes.
                    currentContainer.setViewSelected(getWindowMode() != WINDOW_MODE.MODE_ONE);

                    //监听
                    if (windowSelectListener != null) {
                        windowSelectListener.onWindowSelected();
                    }
                }
            }
        }

        //已放大时事件交给电子放大处理
        if (!fishEyeOpen) {
            // The scale is read again from the zoom listener on each event. Above 1.0 the helper
            // takes the gesture, and doubleTapReady is set true so a pending DelayedClickTask does
            // nothing.
            boolean zoomedIn = false;
            if (electronZoomHelper.listener != null) {
                electronZoomHelper.scale = electronZoomHelper.listener.getZoomScale();
                zoomedIn = electronZoomHelper.scale > 1.0F;
            }
            if (zoomedIn) {
                // Moves and ups are always forwarded, but a new finger is forwarded only inside
                // the live area, so a zoom gesture cannot begin in the margin.
                if (clickLiveView || MotionEvent.ACTION_DOWN != event.getActionMasked()
                        && MotionEvent.ACTION_POINTER_DOWN != event.getActionMasked()) {
                    electronZoomHelper.onTouchEvent(event);
                }
                doubleTapReady = true;
                return true;
            }
        }

        //电子放大
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Pinch handling while the picture is not yet zoomed in.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final event is forwarded only if a pinch was active, then the flag is
                // cleared so the next gesture starts fresh.
                if (zooming) {
                    electronZoomHelper.onTouchEvent(event);
                }
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (zooming) {
                    electronZoomHelper.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!fishEyeOpen && zooming) {
                    electronZoomHelper.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A drag blocks pinching. Here the masked action is always POINTER_DOWN, so the
                // condition reduces to clickLiveView.
                if (TouchState.DRAGGING != touchState) {
                    if (clickLiveView || MotionEvent.ACTION_DOWN != event.getActionMasked()
                            && MotionEvent.ACTION_POINTER_DOWN != event.getActionMasked()) {
                        zooming = true;
                        electronZoomHelper.onTouchEvent(event);
                    }
                }

                // A second finger cancels any pending single tap.
                if (event.getPointerCount() > 1) {
                    doubleTapReady = true;
                }
                break;
            default:
                break;
        }

        if (zooming) {
            return true;
        }

        //drag
        if (!fishEyeOpen && currentContainer != null && !currentContainer.isBlank
                && TouchState.SCROLLING != touchState) {
            // Reached only with a non-blank selection and no page scroll under way; fish-eye mode
            // skips it.
            float moveX = event.getRawX();
            float moveY = event.getRawY();

            switch (event.getAction()) {
                // Records the raw down point that the long-press check measures from.
                case MotionEvent.ACTION_DOWN:
                    lastRawX = moveX;
                    lastRawY = moveY;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = moveX - lastRawX;
                    float deltaY = moveY - lastRawY;

                    // Latched for the gesture once movement goes past slop.
                    moved = moved || isMovedBeyondSlop(deltaX, deltaY);

                    // A long press is detected only on a MOVE event: the finger has stayed within
                    // slop of the down point for at least 300 ms. For example, a drift of 3 px
                    // with a slop of 8 after 350 ms starts a drag.
                    if (TouchState.DRAGGING != touchState) {
                        long delta = event.getEventTime() - event.getDownTime();
                        boolean longPress =
                                !isMovedBeyondSlop(deltaX, deltaY) && delta >= 300;

                        //longPress
                        if ((longPress) && currentContainer != null && !currentContainer.isBlank
                                && event.getX() > currentContainer.getColumnIndex() * cellWidth
                                && event.getX() < (currentContainer.getColumnIndex() + 1)
                                * cellWidth && event.getY() - liveAreaTop
                                > currentContainer.getRowIndex() * cellHeight && event.getY()
                                - liveAreaTop < (currentContainer.getRowIndex() + 1) * cellHeight) {
                            // The touch must still be inside the selected window's cell on the
                            // current page.
                            if (longClickListener != null) {
                                longClickListener.onLongPressStart();
                            }
                            touchState = TouchState.DRAGGING;

                            dragStartX = event.getX();
                            dragStartY = event.getY();
                            dragging = true;

                            // Tags the window so onLayout leaves it where the finger puts it.
                            currentContainer.setTag(R.id.tag_key_flag, true);

                            //震动
                            vibrator.vibrate(100);
                        }
                    }

                    // Shifts the window by the finger movement since the last step: with
                    // dragStartX 200 and x 215, left grows by 15.
                    if (TouchState.DRAGGING == touchState) {
                        deltaX = event.getX() - dragStartX;
                        deltaY = event.getY() - dragStartY;

                        int left = currentContainer.getLeft() + (int) deltaX;
                        int right = left + currentContainer.getWidth();
                        int top = currentContainer.getTop() + (int) deltaY;
                        int bottom = top + currentContainer.getHeight();

                        // The centre is in layout coordinates, so it includes the page offset that
                        // the target test below subtracts for each container.
                        int moveCenterX = (right + left) / 2;
                        int moveCenterY = (top + bottom) / 2;
                        currentContainer.layout(left, top, right, bottom);

                        //判断替换对象
                        int[] movedPosition = {
                                moveCenterX, moveCenterY
                        };

                        ScreenItemContainer otherContainer = null;

                        ScreenItemContainer moving = currentContainer;

                        // The target is the first other container whose cell holds the dragged
                        // window's centre and whose serial falls on the current page.
                        for (ScreenItemContainer container : containers) {
                            if (container == moving) {
                                continue;
                            }

                            //判断 是否在window上
                            if (movedPosition[0]
                                    - container.getScreenIndex() * getWidth()
                                    > container.getColumnIndex() * cellWidth
                                    && movedPosition[0]
                                    - container.getScreenIndex() * getWidth()
                                    < (container.getColumnIndex()
                                    + 1) * cellWidth &&
                                    movedPosition[1] - liveAreaTop
                                            > container.getRowIndex() * cellHeight
                                    && movedPosition[1] - liveAreaTop
                                    < (container.getRowIndex() + 1) * cellHeight) {
                                //判断 是否在当前页
                                int left2 = currentPage * windowMode.mRowCount
                                        * windowMode.mColumnCount;
                                // Page p with R rows and C columns covers serials p*R*C to
                                // (p+1)*R*C - 1; page 1 of a 2x2 grid covers 4 to 7.
                                int right2 = (currentPage + 1) * (windowMode.mRowCount
                                        * windowMode.mColumnCount) - 1;
                                if (left2 <= container.getWindowSerial()
                                        && right2 >= container.getWindowSerial()) {
                                    otherContainer = container;
                                    break;
                                }
                            }
                        }

                        LogUtil.debugLog("upDownMoveWindow",
                                "center:" + movedPosition[0] + "*" + movedPosition[1]
                                        + "         " + otherContainer);
                        //发送替换对象信息
                        if (longClickListener != null) {
                            // Sent on every drag step, with a null target when the centre is over
                            // no eligible cell.
                            longClickListener.onWindowsSwapped(currentContainer,
                                    otherContainer);
                        }

                        lastRawX = moveX;
                        lastRawY = moveY;
                        dragStartX = event.getX();
                        dragStartY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The drop is judged only if a drag was actually under way.
                    if (TouchState.DRAGGING == touchState) {
                        boolean delete;
                        currentContainer.setTag(R.id.tag_key_flag, false);
                        //UP 是否在 删除框中
                        if (!isLandscape() && currentContainer.getTop() < 0
                                || isLandscape()
                                && currentContainer.getTop() < -deleteAreaHeight / 2) {
                            // Portrait drops when the window's top goes above the view; landscape
                            // needs it more than half the header height above, for example below
                            // -73 with a 147-pixel header.
                            longClickListener.onWindowDropOut(currentContainer);
                            delete = true;
                        } else {

                            // Otherwise the window snaps to the slot given by the screen, column
                            // and row indexes it holds at release, using the same formula as
                            // onLayout.
                            ScreenItemContainer container = currentContainer;
                            //左右间隔
                            int viewWidth = getWidth();
                            int leftSpace = viewWidth - cellWidth * windowMode.mColumnCount + (
                                    windowMode.mColumnCount - 1);
                            //上下间隔
                            int topSpace = (int) (viewWidth * windowMode.ratio)
                                    - cellHeight * windowMode.mRowCount + (windowMode.mRowCount
                                    - 1);

                            int left = viewWidth * container.getScreenIndex()
                                    + cellWidth * container.getColumnIndex();
                            int right = left + cellWidth;
                            int top = liveAreaTop + cellHeight * container.getRowIndex();
                            int bottom = top + cellHeight;

                            //最后一列、最后一行加上间隔
                            if (container.getColumnIndex() == windowMode.mColumnCount - 1) {
                                right += leftSpace;
                            }
                            if (container.getRowIndex() == cellWidth - 1) {
                                bottom += topSpace;
                            }

                            container.layout(left, top, right, bottom);

                            container.invalidate();
                            delete = false;
                        }
                        // Drag state is cleared before onDragFinished runs, so the listener sees
                        // the view idle.
                        touchState = TouchState.IDLE;
                        dragging = false;
                        if (longClickListener != null) {
                            longClickListener.onDragFinished(delete);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        //翻页
        if (!fishEyeOpen && TouchState.DRAGGING != touchState && scrollEnabled) {
            // Paging runs only when no drag is active and scrolling is enabled; fish-eye mode
            // skips it.
            float x = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any page animation that is still running.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastX = x;
                    scrollStartX = x;
                    pageScrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves left, which scrolls toward higher pages.
                    int deltaX = (int) (lastX - x);
                    if (!pageScrolling) {
                        //第一页，不能左滑
                        boolean isCanMove = false;
                        // Scrolling starts once travel reaches slop. At scrollX 0 a rightward
                        // finger (deltaX < 0) is refused, and at the last page's offset a leftward
                        // one is refused.
                        if (Math.abs(deltaX) >= touchSlop && (getScrollX() > 0 || deltaX >= 0)) {
                            LogUtil.debugLog(LOG_TAG, "isCanMove : " + getScreenCount());
                            if (getScrollX() < (getScreenCount() - 1) * getWidth() || deltaX
                                    <= 0) {
                                isCanMove = true;
                            } else {
                                isCanMove = false;
                            }
                        }
                        // Once true it stays true for the rest of the gesture, because the check
                        // runs only while it is false.
                        pageScrolling = isCanMove;
                    }
                    if (pageScrolling) {
                        // Switching to SCROLLING makes the drag stage skip the rest of this
                        // gesture.
                        if (TouchState.IDLE == touchState) {
                            touchState = TouchState.SCROLLING;
                        }
                        lastX = x;
                        scrollBy(deltaX, 0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The page moves by at most one, and only when travel exceeds swipeThreshold.
                    // For example, a start at 900 and an end at 400 is 500 px, more than 360 (120
                    // dp at 3x), with the finger moving left, so the next page is chosen.
                    if (getWidth() > 0) {
                        int currentPage = getCurrentPage();
                        if (Math.abs(lastX - scrollStartX) > swipeThreshold) {
                            if (lastX > scrollStartX) {if (currentPage > 0) {
                                    EzvizLog.log(new AppUserActionEvent(110036));

                                    currentPage--;
                                }
                            } else {
                                if (currentPage < screenCount - 1) {
                                    EzvizLog.log(new AppUserActionEvent(110035));
                                    currentPage++;
                                }
                            }
                        }

                        // The target is clamped to valid pages, and the remaining distance
                        // animates over 200 ms. For example, target page 1 with width 1080 and
                        // scrollX 700 gives a delta of 380.
                        int current = Math.max(0, Math.min(currentPage, getScreenCount() - 1));
                        if (getScrollX() != current * getWidth()) {
                            int scrollDelta = current * getWidth() - getScrollX();
                            scroller.startScroll(getScrollX(), 0, scrollDelta, 0, 200);
                            // The listener hears only about real page changes; its boolean is true
                            // when scrolling toward higher pages.
                            int laspage = getCurrentPage();
                            setCurrentPage(current);
                            if (current != laspage) {
                                if (pageChangeListener != null) {
                                    pageChangeListener.onPageChanged(current, scrollDelta > 0);
                                }
                            }
                            invalidate();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        // Tap detection, only for touches inside the grid band.
        if (currentContainer != null && clickLiveView) {
            float moveX = event.getRawX();
            float moveY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressRawX = moveX;
                    pressRawY = moveY;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = moveX - pressRawX;
                    float deltaY = moveY - pressRawY;
                    // Moving beyond slop from the press point clears a pending single tap.
                    if (!isWithinTouchSlop(deltaX, deltaY)) {
                        doubleTapReady = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Up or cancel within slop, with no drag movement and no page scroll, counts
                    // as a tap. The first tap posts DelayedClickTask; a second tap before it runs
                    // sets doubleTapReady true, so the task does nothing, and counts as a double
                    // tap if it hit the same window.
                    deltaX = moveX - pressRawX;
                    deltaY = moveY - pressRawY;
                    if (isWithinTouchSlop(deltaX, deltaY)) {
                        if (!moved && !pageScrolling) {
                            playSoundEffect(SoundEffectConstants.CLICK);
                            if (doubleTapReady) {
                                doubleTapReady = false;
                                postDelayed(new DelayedClickTask(), doubleTapTimeout);
                            } else {
                                doubleTapReady = true;
                                if (currentContainer != null) {
                                    if (previousContainer == currentContainer) {
                                        //认为是双击
                                        updateCurrentWindow();
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Final reset for every gesture end, whichever stages ran.
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL
                == event.getAction()) {
            touchState = TouchState.IDLE;
            dragging = false;
        }
        return true;
    }

    public int getLiveAreaHeight() {
        return cellHeight * windowMode.mRowCount;
    }

    //更新当前窗口为双击窗口
    private void updateCurrentWindow() {
        // Picks the first container flagged selected; if none is flagged, currentContainer stays
        // as it was.
        for (ScreenItemContainer item : containers) {
            if (item.selected) {
                currentContainer = item;
                break;
            }
        }

        //主动回调，告知模式改变
        if (longClickListener != null) {
            // The page is changed and the listener told only when a long-click listener is set.
            int page;
            if (WINDOW_MODE.MODE_ONE != getWindowMode()) {
                // In multi-window mode the page becomes the tapped window's index: with 2x2, page
                // 1, row 1, col 0 gives 4 + 2 + 0 = 6.
                page = getCurrentPage() * (windowMode.mRowCount
                        * windowMode.mColumnCount) + currentContainer.getRowIndex()
                        * windowMode.mRowCount + currentContainer.getColumnIndex();
            } else {
                // In single-window mode the page is divided by the previous mode's cell count:
                // page 5 after a four-cell mode gives 1.
                page = getCurrentPage() / (getLastWindowMode().mRowCount
                        * getLastWindowMode().mColumnCount);
            }

            setCurrentPage(page);
            longClickListener.onWindowModeSelected(getWindowMode());
        }
    }

    private static boolean isWithinTouchSlop(float x, float y) {
        // Inclusive at the slop boundary; isMovedBeyondSlop is its exact negation.
        return !(Math.abs(x) > touchSlop)
                && !(Math.abs(y) > touchSlop);
    }

    public void setAllowTouch(boolean flag) {
        allowTouch = flag;
    }

    /**
     * 重置Scroller终点
     */
    public final void setFinalScrollX(int scrollX) {
        // Changes where a running page animation ends; the y target is fixed at 0.
        scroller.setFinalX(scrollX);
        scroller.setFinalY(0);
    }

    /**
     * 隐藏指定屏的窗口
     */
    public final void hideScreen(int screenIndex) {
        // Works on the container list from the last layout; hidden children are then skipped by
        // onMeasure and onLayout and drop out of that list.
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer child = containers.get(i);
            if (child.getScreenIndex() == screenIndex) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void setCurrentPage(int currentPage) {
        // Only stores the value; the scroll position follows on the next onMeasure, or through the
        // Scroller on release.
        this.currentPage = currentPage;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children measure exactly one cell each, and the scroll then jumps, with no animation, to
        // the current page.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index).getVisibility() != View.GONE) {
                getChildAt(index).measure(
                        MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
        int toX = getCurrentPage() * getMeasuredWidth();
        scrollTo(toX, 0);
    }

    private boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Black fill behind the grid on the current page, drawn before the children so gaps
        // between cells show black.
        canvas.drawRect(getWidth() * currentPage, liveAreaTop, getWidth() * (currentPage + 1),
                liveAreaTop + cellHeight * windowMode.mRowCount, backgroundPaint);
        super.dispatchDraw(canvas);
        // The header is drawn after the children, so it covers a window dragged over it. Both
        // icons are centred using the normal icon's size: width 1080, page 1 and a 60-pixel icon
        // give a left edge of 1080 + 510 = 1590.
        if (dragging) {
            canvas.drawRect(getWidth() * currentPage, 0, getWidth() * (currentPage + 1),
                    deleteAreaHeight, headerPaint);

            //删除按钮
            if (!isLandscape() && currentContainer.getTop() < 0
                    || isLandscape() && currentContainer.getTop() < -deleteAreaHeight / 2) {
                deletePressedDrawable.setBounds(getWidth() * currentPage + (
                                getWidth() - deleteDrawable.getIntrinsicWidth()) / 2,
                        (deleteAreaHeight - deleteDrawable.getIntrinsicHeight()) / 2,
                        getWidth() * currentPage + (getWidth() + deleteDrawable.getIntrinsicWidth())
                                / 2,
                        (deleteAreaHeight + deleteDrawable.getIntrinsicHeight()) / 2);
                deletePressedDrawable.draw(canvas);
            } else {
                deleteDrawable.setBounds(getWidth() * currentPage + (
                                getWidth() - deleteDrawable.getIntrinsicWidth()) / 2,
                        (deleteAreaHeight - deleteDrawable.getIntrinsicHeight()) / 2,
                        getWidth() * currentPage + (getWidth() + deleteDrawable.getIntrinsicWidth())
                                / 2,
                        (deleteAreaHeight + deleteDrawable.getIntrinsicHeight()) / 2);
                deleteDrawable.draw(canvas);
            }
        }
    }

    public void setCurrentContainer(ScreenItemContainer currentContainer) {
        // Shifts the old selection into previousContainer, which the double-tap check compares
        // against.
        this.previousContainer = this.currentContainer;
        this.currentContainer = currentContainer;
    }

    private static boolean isMovedBeyondSlop(float deltaX, float deltaY) {
        return Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int drawablePageCount) {
        this.screenCount = drawablePageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOpenPtz(boolean openPtz) {
        this.ptzOpen = openPtz;
    }

    public void setOpenFishEye(boolean openFishEye) {
        this.fishEyeOpen = openFishEye;
    }

    public WINDOW_MODE getWindowMode() {
        return windowMode;
    }

    public int getCurrentPlayCount() {
        // Counts current-page windows whose state is playing or loading; null states and every
        // other state are skipped.
        int count = 0;
        int size = containers.size();
        for (int i = 0; i < size; i++) {
            ScreenItemContainer container = containers.get(i);
            if (container.getScreenIndex() != getCurrentPage()) {
                continue;
            }
            if (container.getLiveViewEnum() == null) {
                continue;
            }
            if (container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_PLAYING
                    || container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_LOADING) {
                count++;
            }
        }
        return count;
    }

    public void setWindowMode(WINDOW_MODE windowMode) {
        // The old mode is recorded and the listener told only on an actual change; the field is
        // assigned after the callback, so the listener still sees the old mode from getWindowMode.
        if (windowMode != this.windowMode) {
            setLastWindowMode(this.windowMode);
            if (windowModeListener != null) {
                windowModeListener.onWindowModeChanged(windowMode);
            }
        }
        this.windowMode = windowMode;
    }

    public void setOnWindowModeChangeListener(WindowModeListener listener) {
        windowModeListener = listener;
    }

    public WINDOW_MODE getLastWindowMode() {
        return lastWindowMode;
    }

    public void setLastWindowMode(WINDOW_MODE lastWindowMode) {
        this.lastWindowMode = lastWindowMode;
    }

    public ScreenItemContainer getCurrentContainer() {
        return currentContainer;
    }

    public void setOnWindowLongClickListener(WindowLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setOnCurrentSelectedWindowListener(WindowSelectListener listener) {
        this.windowSelectListener = listener;
    }

    public void setOnElectronZoomListener(ElectronZoomCallback listener) {
        // The zoom scale is read through this callback on each touch event that reaches the zoom
        // stage.
        electronZoomHelper.listener = listener;
    }

    //=========================================================
    // 监听
    //=========================================================

    public interface WindowSelectListener {
        /**
         * Called by DelayedClickTask once a tap is confirmed as single; onWindowSelected fires on
         * each down that selects a non-blank window.
         */
        void onWindowClick();

        void onWindowSelected();
    }

    /**
     * Drag and mode callbacks; during a drag onWindowsSwapped fires on each move and
     * onDragFinished once at release.
     */
    public interface WindowLongClickListener {
        void onLongPressStart();

        void onDragFinished(boolean result);

        void onWindowModeSelected(WINDOW_MODE windowMode);

        void onWindowsSwapped(ScreenItemContainer source, ScreenItemContainer target);

        void onWindowDropOut(ScreenItemContainer container);
    }

    /**
     * Receives the new mode before the view stores it.
     */
    public interface WindowModeListener {
        void onWindowModeChanged(WINDOW_MODE windowMode);
    }

    /**
     * Runs once the double-tap timeout has passed. It reports a click only if no second tap,
     * pointer or zoom event has set doubleTapReady back to true in the meantime.
     */
    final class DelayedClickTask implements Runnable {
        @Override
        public final void run() {
            if (!doubleTapReady) {
                doubleTapReady = true;
                if (windowSelectListener != null) {
                    windowSelectListener.onWindowClick();
                }
            }
        }
    }

    //========================
    // 翻页相关
    //========================
    @Override public void computeScroll() {
        // Advances the release animation one frame at a time; postInvalidate asks for another draw
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * The left flag is true when the scroll moved toward a higher page index.
     */
    public interface PageChangeListener {
        void onPageChanged(int currentPage, boolean left);
    }
}
