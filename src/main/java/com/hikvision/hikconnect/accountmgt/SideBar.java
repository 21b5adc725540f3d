/*
 * Draws a vertical A to Z index in equal-height rows and turns touches on it into list jumps.
 * onTouchEvent maps the touch's y position to a letter, shows that letter in the tip TextView and
 * scrolls the ListView to the position that the adapter's SectionIndexer gives for it. setListView
 * and setTextView must be called before the first touch, since both fields are used there.
 */
package com.hikvision.hikconnect.accountmgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

public class SideBar extends View
{
  private char[] alphabet;
  private int sectionCount;
  private Paint paint;
  /**
   * Taken from the ListView's adapter, which must implement SectionIndexer for the cast to
   * succeed; read again on touch if still null.
   */
  private SectionIndexer sectionIndexer = null;
  private ListView listView;
  private Rect textBounds;
  private TextView tipTextView;

  public SideBar(Context paramContext)
  {
    super(paramContext);
    initialize();
  }

  public SideBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  public SideBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initialize();
  }

  private void initialize()
  {
    this.alphabet = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
    // Row height in onTouchEvent and onDraw is divided by this count, so it must stay equal to the
    // alphabet length.
    this.sectionCount = this.alphabet.length;
    this.paint = new Paint();
    this.paint.setColor(-920845);
    this.paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sideBarTextSize));
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.textBounds = new Rect();
  }

  public void setListView(ListView paramListView)
  {
    this.listView = paramListView;
    this.sectionIndexer = ((SectionIndexer)paramListView.getAdapter());
  }

  public void setTextView(TextView paramTextView)
  {
    this.tipTextView = paramTextView;
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    super.onTouchEvent(paramMotionEvent);
    // Map the touch position to a letter index
    int i = (int)(paramMotionEvent.getY() / ((float)getMeasuredHeight() / this.sectionCount));
    // Touches outside the view are still delivered while dragging, so the index is clamped to 0 to
    // 25. With a height of 520 px, each letter gets 20 px, so y=250 gives 12, which is 'M'. The
    // row height is a float, matching the rows drawn in onDraw.
    if (i >= this.alphabet.length)
      i = this.alphabet.length - 1;
    else if (i < 0)
      i = 0;
    // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action, such as lifting the finger,
    // hides the tip (4 is View.INVISIBLE).
    if ((paramMotionEvent.getAction() != 0) && (paramMotionEvent.getAction() != 2))
    {
      this.tipTextView.setVisibility(4);
    }
    else
    {
      this.tipTextView.setVisibility(0);
      this.tipTextView.setText("" + this.alphabet[i]);
      if (null == this.sectionIndexer)
        this.sectionIndexer = ((SectionIndexer)this.listView.getAdapter());
      // The letter itself is passed as the section; a result of -1 leaves the list where it is.
      int j = this.sectionIndexer.getPositionForSection(this.alphabet[i]);
      if (j == -1)
        return true;
      this.listView.setSelection(j);
    }
    return true;
  }

  protected void onDraw(Canvas paramCanvas)
  {
    int j = getMeasuredWidth() / 2;
    float f = (float)getMeasuredHeight() / this.sectionCount;
    int i = 0;
    while (i < this.alphabet.length)
    {
      String str = String.valueOf(this.alphabet[i]);
      this.paint.getTextBounds(str, 0, str.length(), this.textBounds);
      // The baseline is the row centre plus half the text height, so each letter sits centred:
      // with 20 px rows and 10 px tall text, letter 1 is drawn at y = 20 + 10 + 5 = 35.
      paramCanvas.drawText(str, j, (int)(f * i + f / 2.0F + this.textBounds.height() / 2), this.paint);
      i++;
    }
    super.onDraw(paramCanvas);
  }
}
