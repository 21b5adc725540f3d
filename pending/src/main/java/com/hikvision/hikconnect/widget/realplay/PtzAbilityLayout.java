package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.widget.IndexProgressBar;

/**
 * 云台能力栏（变倍、聚焦、光圈、转速）：标题加一对加减按钮，或转速档位条。
 * command[0] 对应加，command[1] 对应减；按下开始，抬起停止
 */
public class PtzAbilityLayout extends LinearLayout {

    public interface OnAbilityClickListener {
        void onAbilityClick(int status, boolean stop);
    }

    private final TextView titleTv;
    private final ImageView minusIv;
    private final ImageView addIv;
    private final IndexProgressBar indexProgressBar;
    private int[] command = new int[2];
    private OnAbilityClickListener onAbilityClickListener;

    public PtzAbilityLayout(Context context) {
        this(context, null);
    }

    public PtzAbilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleTv = new TextView(context);
        addView(titleTv);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        minusIv = new ImageView(context);
        addIv = new ImageView(context);
        buttons.addView(minusIv);
        buttons.addView(addIv);
        addView(buttons);
        indexProgressBar = new IndexProgressBar(context);
        indexProgressBar.setVisibility(View.GONE);
        addView(indexProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (40 * context.getResources().getDisplayMetrics().density)));
        addIv.setOnTouchListener(new CommandTouchListener(0));
        minusIv.setOnTouchListener(new CommandTouchListener(1));
    }

    private final class CommandTouchListener implements OnTouchListener {
        private final int index;

        CommandTouchListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    onCommand(command[index], false);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    onCommand(command[index], true);
                    return true;
                default:
                    return true;
            }
        }
    }

    void onCommand(int status, boolean stop) {
        if (onAbilityClickListener != null) {
            onAbilityClickListener.onAbilityClick(status, stop);
        }
    }

    public void setOnAbilityClickListener(OnAbilityClickListener listener) {
        onAbilityClickListener = listener;
    }

    /**
     * 转速档位条与加减按钮二选一
     */
    public void setShowSpeedBar(boolean show) {
        indexProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        addIv.setVisibility(show ? View.GONE : View.VISIBLE);
        minusIv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setAddIcon(int resId) {
        addIv.setImageResource(resId);
    }

    public void setMinusIcon(int resId) {
        minusIv.setImageResource(resId);
    }

    public void setCommand(int[] command) {
        this.command = command;
    }

    public void setTitleName(int resId) {
        titleTv.setText(resId);
    }

    public IndexProgressBar getIndexProgressBar() {
        return indexProgressBar;
    }
}
