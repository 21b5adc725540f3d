/*
 * Shows a guide view at the page index from the "pos" extra, default 1, and relabels the action
 * button as the guide rotates. The action and close buttons both just finish the activity. finish
 * releases the guide view before closing.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.HikGuideView;
import com.videogo.main.RootActivity;

public class HikServiceIntroActivity extends RootActivity {
    HikGuideView guideView;

    /**
     * 介绍视图
     */
    LinearLayout guideLayout;

    /**
     * 返回按钮
     */
    Button closeButton;
    private Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hik_service_intro);

        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
        // The guide layout is hidden here and not shown again anywhere in this activity.
        guideLayout.setVisibility(View.GONE);

        guideView = (HikGuideView) findViewById(R.id.hik_guide_view);

        Intent intent = getIntent();
        int mIndex = intent.getIntExtra("pos", 1);
        // The index from the extra is applied before the rotation listener is attached below.
        guideView.setSelectPosition(mIndex);

        actionButton = (Button) findViewById(R.id.action_btnV2);
        closeButton = (Button) findViewById(R.id.close_btn);

        guideView.setOnRotationClickListener(new HikGuideView.RotationListener() {
            @Override
            public void onRotate(int position) {
                // Position 1 gets the open label, 5 gets done, any other position gets next step.
                // The button's behavior (finish) is the same whatever the label.
                switch (position) {
                    case 1:
                        actionButton.setText(R.string.hik_open_ezviz);
                        break;
                    case 5:
                        actionButton.setText(R.string.done);
                        break;
                    default:
                        actionButton.setText(R.string.next_step);
                        break;
                }

            }

        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Nulling after release means repeated finish calls release the guide only once.
        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        super.finish();
    }
}
