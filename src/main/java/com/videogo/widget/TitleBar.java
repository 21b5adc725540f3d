package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * The title bar of a screen: a back button on the left, the title in the middle and buttons on the right.
 */
public class TitleBar extends FrameLayout {

    /** Back click of a title bar. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /** Click on the title text. */
    public interface OnTitleClickListener {
        void onTitleClick();
    }

    /** Click on the left side of the bar. */
    public interface TitleBarLeft {
        void onClickLeft();
    }

    /** Back and right button clicks of a bar with a right image button. */
    public interface AddImageNavListener {
        void onBackClick();

        void onRightClick();
    }

    public LinearLayout leftLayout;
    public FrameLayout contentLayout;
    public LinearLayout rightLayout;
    /** The right buttons; the same layout as rightLayout. */
    public LinearLayout rightButtonLayout;

    /** The centre of the bar; the title sits in it, a custom centre view may replace it. */
    protected RelativeLayout titleLayout;
    protected TextView titleView;
    protected View customCenterView;
    private ImageButton backButton;
    private ImageView rightImage;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = dp(48);
        setMinimumHeight(height);

        contentLayout = new FrameLayout(context);
        titleLayout = new RelativeLayout(context);
        contentLayout.addView(titleLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleView, titleParams);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.CENTER));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightButtonLayout = rightLayout;
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** The bar takes the whole width it is offered, also where its layout gives it wrap_content, so the title keeps clear of the back arrow. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------ title

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        titleView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick();
            }
        });
    }

    // ------------------------------------------------------------ back

    private void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /** The back button, made on first use; its id is the one the screens' click handlers switch on. */
    public ImageButton getBackButton() {
        if (backButton == null) {
            backButton = new ImageButton(getContext());
            backButton.setId(R.id.title_bar_back_finish);
            backButton.setBackground(null);
            backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            leftLayout.addView(backButton, 0, new LinearLayout.LayoutParams(dp(48), dp(48)));
        }
        return backButton;
    }

    /** A back button that leaves the screen. */
    public ImageButton addBackButton() {
        return addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    public ImageButton addBackButton(OnClickListener listener) {
        ImageButton button = getBackButton();
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
        return button;
    }

    public ImageButton addBack() {
        return addBackButton();
    }

    /** A back button that leaves the screen, as a Button: the arrow with its word. */
    public Button addBackButtonFinish() {
        Button button = new Button(getContext());
        button.setBackground(null);
        button.setText(R.string.back_txt);
        button.setCompoundDrawablesWithIntrinsicBounds(androidx.appcompat.R.drawable.abc_ic_ab_back_material, 0, 0, 0);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
        leftLayout.addView(button, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        return button;
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
    }

    /** A title bar with a back button. */
    public void setup() {
        addBackButton();
    }

    public void setupDefault() {
        addBackButton();
    }

    /** A back button with its own picture and action. */
    public ImageButton setLeftButton(int drawableId, OnClickListener listener) {
        ImageButton button = addBackButton(listener);
        button.setImageResource(drawableId);
        return button;
    }

    public void setBackButton(int drawableId) {
        getBackButton().setImageResource(drawableId);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
    }

    public void setBackListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnLeftClickListener(final TitleBarLeft listener) {
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickLeft();
            }
        });
    }

    /** Back and right image button clicks go to listener. */
    public void setNavListener(final AddImageNavListener listener) {
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
        if (rightImage != null) {
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
    }

    // ------------------------------------------------------------ right side

    /** The first image button on the right, made when missing. */
    public ImageView getRightImage() {
        if (rightImage == null) {
            ImageButton button = new ImageButton(getContext());
            button.setBackground(null);
            rightLayout.addView(button, new LinearLayout.LayoutParams(dp(48), dp(48)));
            rightImage = button;
        }
        return rightImage;
    }

    /**
     * A button whose background is the drawable, so callers can swap it with setBackgroundResource;
     * its id is the one the screens' click handlers switch on. It shows the word of the drawable it has.
     */
    public Button addRightButton(int drawableId, OnClickListener listener) {
        Button button = new Button(getContext()) {
            @Override
            public void setBackgroundResource(int resid) {
                super.setBackgroundResource(resid);
                setText(rightButtonWord(resid));
            }
        };
        button.setId(R.id.title_bar_right_save);
        button.setBackgroundResource(drawableId);
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        return button;
    }

    /** The word for a right button's placeholder picture. */
    private static int rightButtonWord(int drawableId) {
        if (drawableId == R.drawable.edit_pen_selector) {
            return R.string.edit;
        } else if (drawableId == R.drawable.common_title_setup_selector) {
            return R.string.setting;
        } else if (drawableId == R.drawable.common_title_input_selector) {
            return R.string.kManuallyAdd;
        } else if (drawableId == R.drawable.web_close_selector) {
            return R.string.close;
        }
        return R.string.save;
    }

    public ImageButton addRightImageButton(int drawableId, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        button.setImageResource(drawableId);
        button.setOnClickListener(listener);
        rightLayout.addView(button, new LinearLayout.LayoutParams(dp(48), dp(48)));
        if (rightImage == null) {
            rightImage = button;
        }
        return button;
    }

    /** A right button on the drawable with the word Confirm (its one user, the area screen, confirms the area chosen). */
    public Button addImageButton(int drawableId, OnClickListener listener) {
        Button button = addRightButton(drawableId, listener);
        button.setText(R.string.confirm);
        return button;
    }

    public Button addRightButton(CharSequence text, OnClickListener listener) {
        Button view = new Button(getContext());
        view.setBackground(null);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(listener);
        int id = getResources().getIdentifier("right_txtv", "id", getContext().getPackageName());
        if (id != 0) {
            view.setId(id);
        }
        rightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** A text on the right that is not a button, as a result or step label. */
    public TextView addTextItem(int resId) {
        TextView view = new TextView(getContext());
        view.setText(resId);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        rightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public TextView addRightTextButton(CharSequence text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    /**
     * A right text button showing text; the caller switches it to altText and back in listener.
     */
    public TextView addRightTextButton(CharSequence text, CharSequence altText, OnClickListener listener) {
        TextView view = addRightButton(text, listener);
        view.setTag(altText);
        return view;
    }

    public Button addTextButton(CharSequence text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    public TextView addRightText(CharSequence text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    public void addRightView(View view, int index) {
        rightLayout.addView(view, Math.min(index, rightLayout.getChildCount()));
    }
}
