/*
 * Lays out child screen panes at rectangles each pane supplies itself, inside a size that callers
 * set directly on the public measuredWidth and measuredHeight fields. onMeasure measures every
 * non-gone child with no size bound and then reports the stored size, ignoring the parent's specs;
 * onLayout places each child at its own getCGRect() and ignores the bounds it is given.
 * getCurrentPlayCount counts the visible children whose live-view state is playing or loading.
 * Every child must be a ScreenItemContainer, because all three methods cast to that type.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.util.LogUtil;

/**
 * 可播放控件布局管理
 * 作用：管理窗格中正在播放中的控件总数
 */
public class FloatViewLayout extends RelativeLayout {
    
    // 由外部指定的布局尺寸
    public int measuredHeight;
    /**
     * Both fields start at 0, so the layout reports a 0x0 size until a caller assigns them.
     */
    public int measuredWidth;

	public FloatViewLayout(final Context context) {
		super(context);
	}

	public FloatViewLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatViewLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * 根据控件自带的getCGRect()方法，依次布置所有布局
     */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// A child of any other type than ScreenItemContainer makes this cast throw
		// ClassCastException.
		for (int i = 0; i < getChildCount(); i++) {
			final ScreenItemContainer child = (ScreenItemContainer) getChildAt(i);
			final Rect rect = child.getCGRect();
			child.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

    /**
     * 获取当前正在播放流的控件数量
     * @return 返回控件总数
     */
    public int getCurrentPlayCount() {
        final int childCount = getChildCount();
        LogUtil.debugLog("playMode", "getCurrentPlayCount : " + String.valueOf(childCount));
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            final ScreenItemContainer item = (ScreenItemContainer) getChildAt(i);
            // Loading panes count as playing. Example: four children, one GONE but playing, two
            // visible and playing, one visible with a null state gives a count of 2.
            if (item.getVisibility() == View.VISIBLE && item.getLiveViewEnum() != null) {
                if (item.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_PLAYING || item.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_LOADING) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                // UNSPECIFIED is passed as the whole spec for both axes, so children measure with
                // no size limit; their rectangles from getCGRect decide their real bounds.
                getChildAt(i).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
