/*
 * Shows a network error page whose only control, err_button, closes the activity.
 */
package com.hikvision.hikconnect.cameralist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

/**
 * 网络异常页面 <BR/>
 */
public class NetWorkErrorActivity extends RootActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_error_page);

        Button errBtn = (Button) findViewById(R.id.err_button);
        errBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only err_button is handled; clicks from any other view id have no effect.
        switch(v.getId()) {
        case R.id.err_button:
            finish();
            break;
        }
    }
}
