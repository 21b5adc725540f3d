/*
 * Shows an edit screen for a device's domain name. onCreate binds views through ButterKnife, fills
 * the field from the domain passed in the launching intent, and keeps the device id from the same
 * intent in a field. ModifyDomainActivity_ViewBinding routes the clear button to the no-argument
 * onClick, which empties the field.
 */
package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyDomainActivity extends RootActivity implements View.OnClickListener {
    @BindView(R.id.device_domain_et)
    EditText mDeviceDomainEt;

    @BindView(R.id.hint_tv)
    TextView mHintTv;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    String deviceId;

    @BindView(R.id.name_del)
    ImageButton mNameDel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_domain);
        ButterKnife.bind(this);
        String deviceDomain = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_DOMAIN");
        deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        // The tip string is formatted with 32 filled into its placeholder.
        mHintTv.setText(getString(R.string.domain_port_tip, Integer.valueOf(32)));

        // The domain extra may be absent; null gives an empty field here and a cursor at 0 on the
        // next line.
        mDeviceDomainEt.setText(deviceDomain != null ? deviceDomain : "");
        // This puts the cursor after the last character, so typing appends; a 12-character domain
        // puts it at 12.
        mDeviceDomainEt.setSelection(deviceDomain != null ? deviceDomain.length() : 0);

        mTitleBar.setTitle(R.string.device_domin_name);
        mTitleBar.addBackButton();

        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mDeviceDomainEt.setOnClickListener(this);
    }

    /**
     * The annotation names no id; the click reaches this method only through the listener that
     * ModifyDomainActivity_ViewBinding attaches to name_del.
     */
    @OnClick
    public void onClick() {
        mDeviceDomainEt.setText("");
    }

    @Override
    public void onClick(View v) {
    }
}
