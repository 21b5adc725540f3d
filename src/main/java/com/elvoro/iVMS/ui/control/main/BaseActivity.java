package com.elvoro.iVMS.ui.control.main;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

/**
 * Screens of the local-device client: setContentView puts the page under a title bar with a left
 * button, a title and a right button, which the page sets up itself; rootLayout spans the whole
 * screen, for popups to anchor on and masks laid over the page.
 */
public class BaseActivity extends RootActivity {
    protected Button leftButton;
    protected Button rightButton;
    protected TextView titleText;
    protected FrameLayout rootLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_title_activity);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content_layout);
        getLayoutInflater().inflate(layoutResID, content, true);
        leftButton = (Button) findViewById(R.id.base_title_left_btn);
        rightButton = (Button) findViewById(R.id.base_title_right_btn);
        titleText = (TextView) findViewById(R.id.base_title_tv);
        rootLayout = (FrameLayout) findViewById(R.id.base_root_layout);
    }
}
