/*
 * Lists the panel's outputs in a grid, using the panel info cached in PyroClientHelper, and
 * toggles an output when it is tapped. A tap shows a loading dialog and requests the opposite
 * state. The PyronixStateEvent that follows hides the dialog and, on success, writes the new
 * status into the cached info and restarts the output's timer when it was switched on. Both event
 * handlers run on the main thread and receive events only between register in onCreate and
 * unregister in onDestroy.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import unnamed.OutputAdapter;
import unnamed.PyronixOutputEvent;
import unnamed.PyronixStateEvent;
import unnamed.PyroClientHelper;

/**
 * Grid of the panel's outputs. Tapping one toggles it, and the result arrives as an
 * PyronixStateEvent.
 */
public class PyronixOutputListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.pyronix_output_gv)
  GridView mPyronixInputLv;

  private OutputAdapter adapter;
  private PyroClientHelper manager;
  private String deviceId;
  private PyronixInfo info;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_output_list_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    manager = PyroClientHelper.getInstance();
    // Requires panel info to be cached for this device; if getPanelInfo returns null, reading
    // info.outputList throws a NullPointerException.
    info = manager.getPanelInfo(deviceId);
    adapter = new OutputAdapter(this, 1);
    mPyronixInputLv.setAdapter(adapter);
    adapter.setData(info.outputList);
    mPyronixInputLv.setOnItemClickListener(this);
    mTitleBar.addBackButton();
    mTitleBar.setTitle(R.string.kAlarmOutput);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PyronixOutputEvent evt) {
    adapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final PyronixStateEvent evt) {
    hideLoadingDialog();
    if (evt.success) {
      int code = evt.status;
      // Searches freshly read panel info by output id; example: evt.status 1 on an output with
      // timerEnabled 1 and timerDuration 60 sets status 1 and remainingTime 60, and starts a 60
      // timer.
      PyronixInfo info = manager.getPanelInfo(deviceId);
      int outputId = evt.outputId;
      final List<PyroOutputInfo> inputListData = info.outputList;
      for (int i = 0; i < inputListData.size(); i++) {
        PyroOutputInfo outputInfo = inputListData.get(i);
        int id = outputInfo.outputId;
        if (outputId == id) {
          outputInfo.status = code;
          if (code == 1 && outputInfo.timerEnabled == 1) {
            outputInfo.remainingTime = outputInfo.timerDuration;
            manager.startOutputTimer(deviceId, outputId, outputInfo.timerDuration);
          }
        }
      }
      adapter.notifyDataSetChanged();
    } else {
      showToast(R.string.operational_fail);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    showLoadingDialog();
    // Position indexes the list read in onCreate, the same list that was handed to the adapter.
    PyroOutputInfo outputInfo = this.info.outputList.get(position);
    // Only status 1 counts as on, so any other value, such as 2, requests 1.
    if (outputInfo.status == 1) {
      manager.setOutput(deviceId, outputInfo.outputId, 0);
    } else {
      manager.setOutput(deviceId, outputInfo.outputId, 1);
    }
  }
}
