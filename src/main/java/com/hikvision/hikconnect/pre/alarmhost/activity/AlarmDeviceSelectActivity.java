/*
 * Lists five alarm device types and returns the tapped one to the caller as its result. The chosen
 * type's name and type value go back in key_device_name and key_device_type.
 * AlarmAddDeviceActivity reads them in onActivityResult when request code 1 arrives with
 * RESULT_OK.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.adapter.AlarmDeviceSelectListAdapter;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

/** 选择设备类型的界面 */
public class AlarmDeviceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(R.id.title_bar)
	TitleBar                         mTitleBar;
	@BindView(R.id.listview)
	ListView                         mListView;
	private AlarmDeviceSelectListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_device_select);
		ButterKnife.bind(this);
		DeviceType[] deviceTypes = new DeviceType[]{ DeviceType.Detector,
				DeviceType.RemoteControl, DeviceType.OutputModule, DeviceType.Repeaters,
				DeviceType.RadioAlarm };
		adapter = new AlarmDeviceSelectListAdapter(deviceTypes);
		mTitleBar.addBackButton();
		mTitleBar.setTitle(R.string.kDeviceType);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id indexes the adapter's deviceTypes array, so this depends on the adapter
		// returning the position as the id.
		DeviceType type = adapter.deviceTypes[(int)id];
		Intent data = new Intent();
		data.putExtra("key_device_name",type.getName() );
		data.putExtra("key_device_type",type.getType() );
		// RESULT_OK is set only here; backing out returns the default cancelled result, and the
		// caller keeps its previous selection.
		setResult(RESULT_OK,data );
		finish();
	}
}
