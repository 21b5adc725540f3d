/*
 * Lists an alarm panel's inputs with their bypass state and lets the user toggle bypass. onCreate
 * copies the input beans once from PyroClientHelper's panel info. A tap shows a loading dialog and
 * asks for the opposite bypass value for that input. The panel's answer returns as an
 * InputBypassEvent on the main thread; the handler dismisses the dialog and, on success, writes
 * the reported value into each matching bean. The list is never reloaded after onCreate, so the
 * state shown comes only from these in-place updates.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroClientHelper;
import unnamed.InputBypassEvent;

/**
 * List of the panel's inputs. Tapping one bypasses it or takes the bypass back; the panel's answer
 * arrives as an InputBypassEvent.
 */
public class PyronixInputListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.pyronix_input_lv)
  ListView mPyronixInputLv;

  private PyroClientHelper manager;
  private String deviceId;
  /**
   * addAll copies references, so this list holds the same bean objects as the panel info's
   * inputList, and setting bypass here changes those beans as well.
   */
  private final List<PyroInputBean> inputs = new ArrayList<PyroInputBean>();
  private InputAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_input_list_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    manager = PyroClientHelper.getInstance();
    PyronixInfo info = manager.getPanelInfo(deviceId);
    if (info != null && info.inputList != null) {
      inputs.addAll(info.inputList);
    }
    adapter = new InputAdapter();
    mPyronixInputLv.setAdapter(adapter);
    mPyronixInputLv.setOnItemClickListener(this);
    mTitleBar.addBackButton();
    mTitleBar.setTitle(R.string.pyronix_input);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Hides the loading dialog shown in onItemClick; on success the input takes the bypass value the
   * panel reported.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(InputBypassEvent event) {
    // The dialog is dismissed whether or not the request succeeded; on failure the beans keep
    // their old state and a toast is shown.
    dismissLoading();
    if (event.success) {
      for (PyroInputBean input : inputs) {
        // The event's zoneNumber is matched against inputId; every input with that id is updated,
        // and an event for an id not in the list changes nothing but still redraws.
        if (input.inputId == event.zoneNumber) {
          input.bypass = event.bypass;
        }
      }
      adapter.notifyDataSetChanged();
    } else {
      showToast(R.string.operational_fail);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    PyroInputBean input = inputs.get(position);
    showLoadingIndefinite();
    // Only a bypass of exactly 1 sends 0; any other value, including 0, sends 1. For example, an
    // input showing bypassed (1) is asked to clear its bypass (0).
    manager.bypassInput(deviceId, input.inputId, input.bypass == 1 ? 0 : 1);
  }

  private final class InputAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return inputs.size();
    }

    @Override
    public Object getItem(int position) {
      return inputs.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(PyronixInputListActivity.this).inflate(R.layout.pyronix_main_item, parent, false);
      }
      // The state field shows bypassed only for a value of exactly 1, which matches the toggle
      // rule in onItemClick.
      PyroInputBean input = inputs.get(position);
      ((TextView) convertView.findViewById(R.id.name_tv)).setText(input.name);
      ((TextView) convertView.findViewById(R.id.state_tv)).setText(input.bypass == 1 ? R.string.pyronix_bypassed : R.string.pyronix_not_bypassed);
      return convertView;
    }
  }
}
