package com.hikvision.hikconnect.localmgt.set;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LocalInfo;

/**
 * 消息提示音: the sound pushed messages ring with, short or long, kept in the app settings.
 * Opening the screen clears its "new" mark in the settings list.
 */
public class SetNoticeVoiceActivity extends RootActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_notice_voice_activity);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.notice_voice_title);
		titleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final LocalInfo localInfo = LocalInfo.getInstance();
		localInfo.disableNoticeVoiceNew();
		RadioGroup group = (RadioGroup) findViewById(R.id.notice_voice_group);
		group.check(localInfo.isNoticeVoiceStrong() ? R.id.notice_voice_strong_rb : R.id.notice_voice_normal_rb);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				localInfo.setNoticeVoiceStrong(checkedId == R.id.notice_voice_strong_rb);
			}
		});
	}
}
