/*
 * Connects AlarmAddDeviceActivity's views to its fields and to its click handler. The constructor
 * looks up each required view in the source hierarchy and stores it in the activity's
 * package-visible fields. It attaches a debouncing click listener that forwards to onClickView to
 * the submit button, the clear icon and the type-selection layout. It keeps its own references to
 * those three clickable views so that unbind can detach their listeners. unbind can run once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class AlarmAddDeviceActivity_ViewBinding implements Unbinder {
	private AlarmAddDeviceActivity target;
	/**
	 * Kept only so that unbind can remove the listeners.
	 */
	private View                   submitBtnView;
	private View                   selectTypeLayoutView;
	private View                   clearIvView;

	public AlarmAddDeviceActivity_ViewBinding(AlarmAddDeviceActivity alarmAddDeviceActivity,
							   View source) {
		this.target = alarmAddDeviceActivity;
		alarmAddDeviceActivity.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar,
				"field 'mTitleBar'", TitleBar.class);
		View view;
		view = ViewFinder.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onClickView'");
		alarmAddDeviceActivity.mSubmitBtn = ViewFinder.castView(view, R.id.submit_btn,
				"field 'mSubmitBtn'", Button.class);
		submitBtnView = view;
		// DebouncingOnClickListener ignores a rapid second click, so one tap cannot submit twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				alarmAddDeviceActivity.onClickView(v);
			}
		});
		alarmAddDeviceActivity.mSerialNumverIv = ViewFinder.findRequiredViewAsType(source, R.id.serial_num_tv,
				"field 'mSerialNumverIv'", EditText.class);
		alarmAddDeviceActivity.mDeviceTypeView = ViewFinder.findRequiredViewAsType(source, R.id.device_type_tv,
				"field 'mDeviceTypeView'", TextView.class);
		view = ViewFinder.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'onClickView'");
		alarmAddDeviceActivity.mClearIv = ViewFinder.castView(view, R.id.clear_iv, "field 'mClearIv'",
				ImageView.class);
		clearIvView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				alarmAddDeviceActivity.onClickView(v);
			}
		});
		// This view is looked up only for its click; no activity field receives it.
		view = ViewFinder.findRequiredView(source, R.id.select_type_layout, "method 'onClickView'");
		selectTypeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				alarmAddDeviceActivity.onClickView(v);
			}
		});
	}

	@Override
	public void unbind() {
		AlarmAddDeviceActivity alarmAddDeviceActivity = this.target;
		if (alarmAddDeviceActivity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared first, so the check above fails on any later call.
		this.target = null;
		alarmAddDeviceActivity.mTitleBar = null;
		alarmAddDeviceActivity.mSubmitBtn = null;

		alarmAddDeviceActivity.mSerialNumverIv = null;
		alarmAddDeviceActivity.mDeviceTypeView = null;
		alarmAddDeviceActivity.mClearIv = null;
		submitBtnView.setOnClickListener(null);
		submitBtnView = null;
		clearIvView.setOnClickListener(null);
		clearIvView = null;
		selectTypeLayoutView.setOnClickListener(null);
		selectTypeLayoutView = null;
	}
}
