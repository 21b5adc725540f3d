/*
 * Shows a fixed list of mobile-data warning limits in megabytes and returns the picked one to the
 * caller. The caller passes the current limit under "flow_value", and onCreate hands it to
 * NetWarnAdapter so the matching row is checked. Tapping a row maps its position to a megabyte
 * value and finishes with RESULT_OK. The back button and the hardware back key also finish with
 * RESULT_OK, carrying the limit unchanged, so each of these three exits hands a value back.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetWarnActivity extends RootActivity{
	private final String tag = "NetWarnActivity";	
	private ImageView backButton = null;		//返回按键
	private ListView flowListView = null;		//网络流量值显示
	NetWarnAdapter adapter = null;		//适配器
	/**
	 * Current limit in MB. It starts from the caller's extra, is replaced by a row tap, and is
	 * what each exit path sends back.
	 */
	int flowValue = 0;					//默认值为0

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_warn_page);		
		init();
		if(getIntent().getExtras() != null)
		{
			// Bundle.getInt yields 0 when the key is absent, so with no preset limit no row
			// matches and none is checked.
			flowValue = getIntent().getExtras().getInt("flow_value");
		}
		// Row labels. Their order must match the position-to-value mapping in the item click
		// handler; for example the fifth row "30" is position 4, which maps to 30.
		List<String> flowValues = new ArrayList<String>();
		flowValues.add("5");
		flowValues.add("10");
		flowValues.add("15");
		flowValues.add("20");
		flowValues.add("30");
		flowValues.add("50");
		// Needs init to have looked up both views first, because it attaches listeners to them
		// directly.
		setListener();
		if(flowListView != null)
		{													
			adapter = new NetWarnAdapter(this, flowValues, flowValue);
			adapter.items = flowValues;
			flowListView.setAdapter(adapter);
		}
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		backButton = (ImageView)findViewById(R.id.back_btn);
		flowListView = (ListView)findViewById(R.id.flowlist_lv);	
	}
	
	/**
	 * 监听事件
	 */
	private void setListener()
	{
		//返回按钮
		backButton.setOnClickListener(new BackClickListener());
		//列表点击事件
		flowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d(tag, "setListener->onItemClick:postion:" + String.valueOf(position));
				// Setting the tapped position makes the adapter check that row instead of the
				// preset one; the redraw is brief since the activity finishes right after.
				adapter.selectedPosition = position;
				adapter.notifyDataSetChanged();
				// Position selects the limit, e.g. a tap on position 3 gives 20. Any position
				// outside 0–5 falls through to 0.
				if(position == 0)
				{
					flowValue = 5;
				}
				else if(position == 1)
				{
					flowValue = 10;
				}
				else if(position == 2)
				{
					flowValue = 15;
				}
				else if(position == 3)
				{
					flowValue = 20;
				}
				else if(position == 4)
				{
					flowValue = 30;
				}
				else if(position == 5)
				{
					flowValue = 50;
				}
				else
				{
					flowValue=0;//默认值为0
				}

				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putInt("flow_value", flowValue);
				i.putExtras(b);
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
	private class BackClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putInt("flow_value", flowValue);
			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();
		}
		
	}
	/**
	 * 物理返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key here and returns true so the default handling does not finish the
		// screen without a result; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putInt("flow_value", flowValue);
			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
