/*
 * FrameLayout that wraps a child EditText with a coloured bar on its left and a message row below
 * it. The constructor reads the show, infoColor and info attributes and builds both extra views.
 * onMeasure finds the first EditText child and adds the extra views once. onLayout positions all
 * three when show is true. setInfo and setInfoColor update the message, its visibility and its
 * colour.
 */
package be.quanovik.accesscontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.videogo.util.Utils;

import com.hikvision.hikconnect.R;

public class MessageEditTextLayout extends FrameLayout {
    private EditText editText;
    private String info = "";
    private boolean show = false;
    private int infoColor = Color.RED;
    private View indicatorView;
    private TextView infoView;

    public MessageEditTextLayout(Context context) {
        this(context, null);
    }

    public MessageEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageEditTextLayout);
        show = a.getBoolean(R.styleable.MessageEditTextLayout_show, false);
        infoColor = a.getColor(R.styleable.MessageEditTextLayout_infoColor, Color.RED);
        // Info is null when the attribute is absent; TextUtils.isEmpty treats null like an empty
        // string.
        info = a.getString(R.styleable.MessageEditTextLayout_info);
        a.recycle();

        indicatorView = new View(getContext());
        indicatorView.setBackgroundColor(infoColor);
        indicatorView.setVisibility(show ? VISIBLE : GONE);
        // The 36dp height is only a start value, since onMeasure replaces it before the view is
        // added.
        indicatorView.setLayoutParams(new LayoutParams(Utils.dip2px(getContext(), 2.0F), Utils.dip2px(getContext(), 36.0F)));

        infoView = new TextView(getContext());
        infoView.setText(info);
        infoView.setTextColor(infoColor);
        infoView.setVisibility(show ? VISIBLE : GONE);
        infoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 36.0F)));
        infoView.setPadding(Utils.dip2px(getContext(), 8.0F), 0, Utils.dip2px(getContext(), 8.0F), 0);
        infoView.setGravity(Gravity.CENTER_VERTICAL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first EditText child is cached, and the layout code below depends on one being
        // present by the first measure.
        if (editText == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof EditText) {
                    editText = (EditText) child;
                    break;
                }
            }
        }

        // Add the indicator and info views once, after the EditText has been measured
        if (findChildIndex(indicatorView) < 0) {
            LayoutParams lpX = (LayoutParams) indicatorView.getLayoutParams();
            // The bar spans the field plus the 36dp message row, e.g. a field measured at 120 px
            // plus 36dp (108 px at density 3) gives 228 px.
            lpX.height = editText.getMeasuredHeight() + Utils.dip2px(getContext(), 36.0F);
            indicatorView.setLayoutParams(lpX);
            addView(indicatorView);
        }
        if (findChildIndex(infoView) < 0) {
            addView(infoView);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int parentW = editText.getMeasuredWidth();
        int parentH = editText.getMeasuredHeight();

        // Visibility is reapplied on every layout pass so it always matches show.
        indicatorView.setVisibility(show ? VISIBLE : GONE);
        infoView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            if (TextUtils.isEmpty(info)) {
                // Without info text the indicator only spans the edit text
                indicatorView.layout(0, 0, Utils.dip2px(getContext(), 3.0F), parentH);
            } else {
                // The 3dp-wide bar covers the field and the message row below it.
                indicatorView.layout(0, 0, Utils.dip2px(getContext(), 3.0F), parentH + Utils.dip2px(getContext(), 36.0F));
            }
            // The message row starts at the field's bottom edge and matches the field's measured
            // width.
            infoView.layout(0, parentH, parentW, parentH + Utils.dip2px(getContext(), 36.0F));
            // The field is shifted right by 8dp to leave room for the bar. When show is false, the
            // positions from super.onLayout stand.
            editText.layout(Utils.dip2px(getContext(), 8.0F), 0, parentW, parentH);
        }

    }

    /**
     * 遍历出当前view对应的index
     */
    private int findChildIndex(View infoView) {

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are matched by reference, not by equals.
            if (child == infoView) {
                return i;
            }
        }


        // A result of -1 means the view is not yet attached, which onMeasure uses to add it.
        return -1;
    }

    public void setShow(boolean show) {
        this.show = show;
        indicatorView.setVisibility(this.show ? VISIBLE : GONE);
        infoView.setVisibility(this.show ? VISIBLE : GONE);
    }

    public void setInfo(int resId) {
        // The resource is resolved to a string, so visibility follows the same empty check.
        setInfo(getResources().getString(resId));
    }

    public void setInfo(String info) {
        this.info = info;
        this.infoView.setText(this.info);
        // A null or empty message hides both the bar and the row, and any other text shows them.
        setShow(!TextUtils.isEmpty(info));
    }

    public String getmInfo() {
        return info;
    }

    public void setInfoColor(int infoColor) {
        this.infoColor = infoColor;
        this.indicatorView.setBackgroundColor(this.infoColor);
        this.infoView.setTextColor(this.infoColor);
    }

    public int getInfoColor() {
        return infoColor;
    }

    /**
     * Returns null until the first onMeasure has found the EditText child.
     */
    public EditText getEditText() {
        return editText;
    }
}
