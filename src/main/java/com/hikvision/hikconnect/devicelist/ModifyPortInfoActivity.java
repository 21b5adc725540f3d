/*
 * Lets the user edit a device's server port or HTTP port, chosen by an integer type extra in the
 * launching intent. onCreate picks the title, hint and starting value for that type, puts the
 * value in the field with the cursor at its end, and then attaches a watcher that caps the number
 * at 65535. The activity's own onClick empties the field when the clear button is pressed.
 */
package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyPortInfoActivity extends RootActivity implements View.OnClickListener {
    private String portValue;
    @BindView(R.id.name_del)
    ImageButton mNameDelIv;

    @BindView(R.id.name_text)
    EditText mNameText;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Set from the intent in onCreate, where a missing extra yields 0, the server-port case.
     */
    int modifyType = -1;

    /** Clamps the entered port to at most 65535. */
    final class PortLimitWatcher implements TextWatcher {
        private EditText editText;

        public PortLimitWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // An empty field is skipped because Integer.parseInt("") throws. For example, typing
            // 70000 replaces the text with 65535 and puts the cursor after its 5 digits.
            if (!(s.toString().equals("")) && Integer.parseInt(s.toString()) > 65535) {
                // This setText runs the watcher again; that second pass stops because 65535 is not
                // greater than the limit.
                this.editText.setText("65535");
                this.editText.setSelection(5);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_portinfo);
        ButterKnife.bind(this);
        modifyType = getIntent().getIntExtra("com.videogo.EXTRA_UPNP_MODIFY_TYPE", 0);
        this.mNameDelIv.setOnClickListener(this);

        // 0: server port, 1: HTTP port
        if (modifyType == 0) {
            this.mTitleBar.setTitle(R.string.server_port);
            this.mNameText.setHint(R.string.hint_server_port);
            portValue = getIntent().getStringExtra("com.videogo.EXTRA_SERVER_PORT");
        } else if (modifyType == 1) {
            this.mTitleBar.setTitle(R.string.http_port);
            this.mNameText.setHint(R.string.hint_http_port);
            portValue = getIntent().getStringExtra("com.videogo.EXTRA_HTTP_PORT");
        }

        this.mTitleBar.addBackButton();

        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // portValue is still null if the type is neither 0 nor 1 or the extra is missing, and then
        // the field starts empty.
        this.mNameText.setText(portValue == null ? "" : portValue);
        this.mNameText.setSelection(this.mNameText.length());
        // The watcher is added after the initial setText, so the starting value is not checked or
        // clamped.
        this.mNameText.addTextChangedListener(new PortLimitWatcher(this.mNameText));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_del:
                this.mNameText.setText("");
                return;

            default:
                return;
        }
    }
}
