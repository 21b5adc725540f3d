/*
 * Main screen for one alarm panel. onCreate reads the device id, user code and panel password from
 * the intent, registers on EventBus and has PyronixMainPresent load the panel, with this activity
 * as its view. The View2 callbacks below switch between the loading layout, the failure layout and
 * the list. The list has one row per area and two fixed rows after them for inputs and outputs;
 * tapping an area asks the presenter to arm or disarm it. InputBypassEvent and PyronixStateEvent
 * only redraw the list, and leaving the screen disconnects the panel.
 */
package com.hikvision.hikconnect.pyronix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.InputBypassEvent;
import unnamed.PyronixStateEvent;
import unnamed.PyroClientHelper;

/**
 * Main screen of an alarm panel: connects with the user code and password given on the previous
 * screen, lists the panel's areas (a tap arms or disarms one) and leads to its inputs, outputs and
 * settings.
 */
public class PyronixMainActivity extends BaseActivity implements PyronixMainContact.View2, AdapterView.OnItemClickListener {

  /**
   * An area counts as armed only when its status equals this text exactly; any other status,
   * including null, counts as disarmed.
   */
  private static final String ARMED = "Armed";

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.pyronix_main_lv)
  ListView mPyronixMainLv;
  @BindView(R.id.fail_reason_tv)
  TextView mFailReasonTv;
  @BindView(R.id.refresh_loading_tv)
  TextView mRefreshLoadingTv;
  @BindView(R.id.loading_fail_layout)
  LinearLayout mLoadingFailLayout;
  @BindView(R.id.loading_layout)
  LinearLayout mLoadingLayout;

  private PyronixMainPresent present;
  private String deviceId;
  private String userCode;
  private String pyroPwd;
  /**
   * refreshList only redraws and never re-reads this list, so a change shows on screen only when
   * it is made on these same bean objects.
   */
  private final List<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();
  private AreaAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_main_activity);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    userCode = getIntent().getStringExtra("com.videogo.EXTRA_USER_CODE");
    pyroPwd = getIntent().getStringExtra("com.videogo.EXTRA_PYRO_PWD");

    mTitleBar.addBackButton();
    mTitleBar.setTitle(R.string.pyronix_panel);
    mTitleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PyronixMainActivity.this, PyronixSetting.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        startActivity(intent);
      }
    });
    adapter = new AreaAdapter();
    mPyronixMainLv.setAdapter(adapter);
    mPyronixMainLv.setOnItemClickListener(this);

    // The presenter is created after the views are bound and the adapter is set, so any callback
    // it makes finds them ready.
    present = new PyronixMainPresent(this, this, deviceId);
    loadPanel();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Leaving this screen ends the connection to this device's panel.
    PyroClientHelper.getInstance().disconnect(deviceId);
  }

  /**
   * PyroClientHelper.connect takes the panel password before the user code.
   */
  private void loadPanel() {
    present.loadPyronixInfo(deviceId, pyroPwd, userCode);
  }

  @OnClick(R.id.refresh_loading_tv)
  public void onViewClicked(View view) {
    // The retry text in the failure layout reloads with the same credentials the intent supplied.
    loadPanel();
  }

  /**
   * The panel answered a bypass or output change; the list shows the panel's current beans.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(InputBypassEvent event) {
    refreshList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PyronixStateEvent event) {
    refreshList();
  }

  /**
   * Hides both other layouts and shows the list. The area list is replaced by the given info's
   * areas; null info or a null list leaves it empty, and then getCount also hides the input and
   * output rows.
   */
  @Override
  public void showPyronixInfo(PyronixInfo pyronixinfo) {
    mLoadingLayout.setVisibility(View.GONE);
    mLoadingFailLayout.setVisibility(View.GONE);
    mPyronixMainLv.setVisibility(View.VISIBLE);
    areas.clear();
    if (pyronixinfo != null && pyronixinfo.areaList != null) {
      areas.addAll(pyronixinfo.areaList);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showLoading() {
    mLoadingLayout.setVisibility(View.VISIBLE);
    mLoadingFailLayout.setVisibility(View.GONE);
    mPyronixMainLv.setVisibility(View.GONE);
  }

  @Override
  public void showFailure(String string) {
    mLoadingLayout.setVisibility(View.GONE);
    mPyronixMainLv.setVisibility(View.GONE);
    mLoadingFailLayout.setVisibility(View.VISIBLE);
    // The reason is appended to the generic message in brackets, as message + " (" + reason + ")".
    mFailReasonTv.setText(getString(R.string.pyro_loading_fail) + " (" + string + ")");
  }

  /**
   * Closes any loading dialog and redraws the rows from the area beans as they stand, without
   * changing which layout is visible.
   */
  @Override
  public void refreshList() {
    dismissLoading();
    adapter.notifyDataSetChanged();
  }

  /**
   * The last two rows lead to the panel's inputs and outputs; an area row arms a disarmed area
   * and disarms an armed one.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions 0 to size-1 are areas, position size is the inputs row and position size+1 is the
    // outputs row. With 3 areas, position 3 opens inputs, 4 opens outputs and 0 to 2 arm or
    // disarm.
    if (position == areas.size()) {
      Intent intent = new Intent(this, PyronixInputListActivity.class);
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
      startActivity(intent);
    } else if (position == areas.size() + 1) {
      Intent intent = new Intent(this, PyronixOutputListActivity.class);
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
      startActivity(intent);
    } else {
      PyroAreaBean area = areas.get(position);
      // An armed area is sent 0 (disarm) and any other status is sent 1 (arm).
      present.armArea(deviceId, area.areaId, ARMED.equals(area.status) ? 0 : 1);
    }
  }

  private final class AreaAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // With no areas the list is empty; the input and output rows appear only when at least one
      // area exists.
      return areas.isEmpty() ? 0 : areas.size() + 2;
    }

    @Override
    public Object getItem(int position) {
      // The two fixed rows have no bean behind them, so getItem returns null for them.
      return position < areas.size() ? areas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(PyronixMainActivity.this).inflate(R.layout.pyronix_main_item, parent, false);
      }
      TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
      TextView stateView = (TextView) convertView.findViewById(R.id.state_tv);
      if (position == areas.size()) {
        nameView.setText(R.string.pyronix_input);
        stateView.setText("");
      } else if (position == areas.size() + 1) {
        nameView.setText(R.string.kAlarmOutput);
        stateView.setText("");
      } else {
        PyroAreaBean area = areas.get(position);
        nameView.setText(area.name);
        stateView.setText(ARMED.equals(area.status) ? R.string.pyronix_armed : R.string.pyronix_disarmed);
      }
      return convertView;
    }
  }
}
