/*
 * Lets a TextView's compound drawables be sized from XML attributes. The constructor reads a width
 * and height for each side plus an alignment switch. onSizeChanged then reapplies them on every
 * size change. Each non-null drawable gets its bounds from setDrawableBounds, which uses the
 * intrinsic size for any dimension left at 0. All four drawables are then handed back through
 * setCompoundDrawables. The width stored in onSizeChanged sets the horizontal offset of the top
 * drawable, so the bounds follow the latest size pass.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

public class TextViewDrawable extends TextView {

	/**
	 * When false, the left and right drawables are shifted up by an offset based on the line
	 * count, and the top drawable is shifted left by about half the view width; when true, both
	 * offsets stay 0.
	 */
	private boolean centerAligned = false;
	private int height; 
	/**
	 * Last width passed to onSizeChanged, read by setDrawableBounds for the top drawable; it is 0
	 * until the first size pass.
	 */
	private int width;
	private boolean flag = false;

	/**
	 * Sizes per side in pixels; 0, the default when an attribute is missing, means the drawable's
	 * intrinsic size is used.
	 */
	private int leftWidth;
	private int topWidth;
	private int rightWidth;
	private int bottomWidth;
	
	private int leftHeight;
	private int topHeight;
	private int rightHeight;
	private int bottomHeight;

	public TextViewDrawable(Context context) {
		this(context, null);
	}

	public TextViewDrawable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewDrawable(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewDrawable);
		leftWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftWidth, 0);
		topWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopWidth, 0);
		rightWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightWidth, 0);
		bottomWidth = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomWidth, 0);
		
		leftHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftHeight, 0);
		topHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopHeight, 0);
		rightHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightHeight, 0);
		bottomHeight = typedArray.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomHeight, 0);
		
		this.centerAligned = typedArray.getBoolean(R.styleable.TextViewDrawable_isAliganCenter, false);
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.width = (w);
		this.height = (h);

		Drawable[] drawables = getCompoundDrawables();
		Drawable drawableLeft = drawables[0]; 
		Drawable drawableTop = drawables[1]; 
		Drawable drawableRight = drawables[2]; 
		Drawable drawableBottom = drawables[3];
		
		if (null != drawableLeft) {
			setDrawableBounds(drawableLeft, 0, leftWidth, leftHeight);
		}
		if (null != drawableTop) {
			setDrawableBounds(drawableTop, 1, topWidth, topHeight);
		}
		if (null != drawableRight) {
			setDrawableBounds(drawableRight, 2, rightWidth, rightHeight);
		}
		if (null != drawableBottom) {
			setDrawableBounds(drawableBottom, 3, bottomWidth, bottomHeight);
		}
		
		// setCompoundDrawables draws each drawable at the bounds already set on it, which is why
		// the bounds are assigned above first.
		this.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
	}
	
	/**
	 * Sets the bounds of a compound drawable; a size of 0 uses the intrinsic size.
	 * @param order 0 left, 1 top, 2 right, 3 bottom
	 */
	private void setDrawableBounds(Drawable drawable, int order, int w, int h) {
		
		if (0 == w) {
			w = drawable.getIntrinsicWidth();
		}
		if (0 == h) {
			h = drawable.getIntrinsicHeight();
		}
		
		int x = 0;
		int y = 0;
		
		switch (order) {
		case 0:
		case 2:
			if (centerAligned) {
				y = 0;
			} else {
				// With 3 lines of height 20, this gives -3*20/2 + 20/2 = -30 + 10 = -20, so the
				// bounds run from y -20 to -20+h.
				y =  -this.getLineCount()* this.getLineHeight()/2 + this.getLineHeight()/2;
			}
			drawable.setBounds(x, y, w , y + h);
			break;
		case 1:
			if (centerAligned) {
				x = 0;
			} else {
				// With a view width of 200 and w 40, x = -100 + 20 = -80, so the bounds span x -80
				// to -40.
				x = -this.width/2 + w /2;
			}
			drawable.setBounds(x, y, x + w , y + h );
			break;
		// Order 3 (bottom) and any other value get bounds at the origin with no offset.
		default:
			drawable.setBounds(x, y, x + w, y + h);
		}
	}
}
