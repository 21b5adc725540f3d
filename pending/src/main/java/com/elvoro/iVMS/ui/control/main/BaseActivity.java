package com.elvoro.iVMS.ui.control.main;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.videogo.main.RootActivity;

/**
 * Base screen of the local-device client: the content set by setContentView sits under a title row
 * with a left button, the title text and a right button.
 */
public class BaseActivity extends RootActivity {
    protected Button leftButton;
    protected TextView titleText;
    protected Button rightButton;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        RelativeLayout titleRow = new RelativeLayout(this);

        leftButton = new Button(this);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(height, height);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleRow.addView(leftButton, leftParams);

        titleText = new TextView(this);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRow.addView(titleText, titleParams);

        rightButton = new Button(this);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(height, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleRow.addView(rightButton, rightParams);

        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }
}
