/*
 * Vertical A–Z index strip shown beside a RecyclerView. onDraw spaces the 26 letters evenly over
 * the view's height. onTouchEvent maps the touch's y to one of those slots, shows that letter in a
 * separate TextView and scrolls the list to the first item of that section. The list's adapter
 * must implement SectionIndexer, and both setListView and setTextView must be called before the
 * first touch.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.hikconnect.R;

/**
 * 首字母检索侧边栏
 */
public class SideBar extends View {

    private char[] letters;
    private int letterCount;
    private Paint paint;

    private TextView textView;
    private RecyclerView listView;
    /**
     * Taken from the adapter in setListView; if it was null at that point, it is fetched again on
     * the next touch.
     */
    private SectionIndexer indexer = null;

    private Rect bounds;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化资源
     */
    private void init() {
        letters = new char[] { 'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
        letterCount = letters.length;
        paint = new Paint();
        paint.setColor(0xFFF1F2F3);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.f2));
        paint.setTextAlign(Paint.Align.CENTER);
        bounds = new Rect();
    }

    public void setListView(RecyclerView list) {
        listView = list;
        indexer = (SectionIndexer) list.getAdapter();
    }

    public void setTextView(TextView mTextView) {
        textView = mTextView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int i = (int) event.getY();
        // The slot height uses integer division: a height of 520 gives 20 px per letter, so y 45
        // picks index 2, 'C'. Touches past the last slot or above the top are clamped to the ends.
        int idx = i / (getMeasuredHeight() / letterCount);
        if (idx >= letters.length) {
            idx = letters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + letters[idx]);

            if (indexer == null) {
                indexer = (SectionIndexer) listView.getAdapter();
            }
            // The char is passed as its int code, so 'C' becomes 67. A result of -1 means no such
            // section: the list stays where it is while the letter stays shown.
            int position = indexer.getPositionForSection(letters[idx]);
            if (position == -1) {
                return true;
            }
            // The layout-manager call that follows puts the item at the top edge, so the list must
            // use a LinearLayoutManager.
            listView.scrollToPosition(position);
            ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            // Up or cancel hides the letter overlay.
            textView.setVisibility(View.INVISIBLE);
        }

        // Consuming every event keeps move events arriving for the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float viewWidth = getMeasuredWidth() / 2;
        float perLetterHeight = ((float) getMeasuredHeight()) / letterCount;
        float y;
        for (int i = 0; i < letters.length; i++) {
            final String letter = String.valueOf(letters[i]);

            paint.getTextBounds(letter, 0, letter.length(), bounds);

            // Setting the baseline at the slot centre plus half the glyph height centres each
            // letter: a 20 px slot and a 14 px glyph give 10 + i*20 + 7.
            y = perLetterHeight / 2 + i * perLetterHeight + bounds.height() / 2;

            canvas.drawText(letter, viewWidth, (int) y, paint);
        }

        super.onDraw(canvas);
    }

}
