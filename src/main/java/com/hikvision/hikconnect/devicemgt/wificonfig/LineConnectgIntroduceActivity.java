/*
 * Shows instructions for connecting the device by cable. The from_page extra picks the text: the
 * router text with the second line hidden, or the default wired-setup text.
 */
package com.hikvision.hikconnect.devicemgt.wificonfig;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class LineConnectgIntroduceActivity extends RootActivity {
    /**
     * Intent extra key that callers set to FROM_ROUTER_PAGE or FROM_SETUP_PAGE.
     */
    public static String FROM_PAGE_KEY = "from_page";
    public static int FROM_ROUTER_PAGE = 2;
    public static int FROM_SETUP_PAGE = 1;
    TextView introduceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_connecting_introduce_activity);
        this.introduceText = (TextView) findViewById(R.id.tvIntroduce1);
        TextView field2Text = (TextView) findViewById(R.id.tvIntroduce2);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.wired_connection);
        mTitleBar.setOnBackClickListener(new com.videogo.widget.TitleBar.OnBackClickListener() {
            @Override
            public final void onBackClick() {
                LineConnectgIntroduceActivity.this.finish();
            }
        });
        // Only FROM_ROUTER_PAGE changes the text; a missing extra (0), FROM_SETUP_PAGE or any
        // other value shows the default.
        if (getIntent().getIntExtra(FROM_PAGE_KEY, 0) == FROM_ROUTER_PAGE) {
            this.introduceText.setText(R.string.connect_device_to_router);
            // 4 is View.INVISIBLE, so the second line keeps its space in the layout.
            field2Text.setVisibility(4);
            return;
        }
        this.introduceText.setText(R.string.device_wificonfig_hasline_introduce);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
