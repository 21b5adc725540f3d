/*
 * Shows an alarm panel's event log as a list. onCreate registers on the default EventBus, shows an
 * indefinite loading dialog and asks PyroClientHelper for the history of the device whose id came
 * in the intent extra. The answer arrives as a HistoryEvent on the main thread. The handler
 * dismisses the dialog, replaces the histories list and tells the adapter to redraw. The adapter
 * reads that same list, so only the handler decides which rows exist.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.HistoryEvent;
import unnamed.PyroClientHelper;

/**
 * The panel's event log. The log is asked for on entry and arrives as a HistoryEvent.
 */
public class PyroHistoryActivity extends BaseActivity {

  /**
   * The adapter's backing list; it is final, so the adapter always reads the same instance, and
   * only the event handler changes its contents.
   */
  private final List<PyroHistoryInfo> histories = new ArrayList<PyroHistoryInfo>();
  private HistoryAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyro_history_activity);
    TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.addBackButton();
    titleBar.setTitle(R.string.pyronix_history);
    adapter = new HistoryAdapter();
    ((ListView) findViewById(R.id.history_lv)).setAdapter(adapter);
    // Registering before the request is sent means an answer that comes back quickly still finds a
    // subscriber.
    EventBus.getDefault().register(this);
    showLoadingIndefinite();
    PyroClientHelper.getInstance().getHistory(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops later HistoryEvents from reaching an activity that is finishing.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(HistoryEvent event) {
    dismissLoading();
    // Each event replaces the whole log rather than appending to it; an event with a null events
    // list leaves the screen empty.
    histories.clear();
    if (event.events != null) {
      histories.addAll(event.events);
    }
    adapter.notifyDataSetChanged();
  }

  private final class HistoryAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return histories.size();
    }

    @Override
    public Object getItem(int position) {
      return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(PyroHistoryActivity.this).inflate(R.layout.pyronix_main_item, parent, false);
      }
      // Rows reuse the panel's main item layout: the entry text goes in the name field and its
      // time in the state field.
      PyroHistoryInfo history = histories.get(position);
      ((TextView) convertView.findViewById(R.id.name_tv)).setText(history.text);
      ((TextView) convertView.findViewById(R.id.state_tv)).setText(history.time);
      return convertView;
    }
  }
}
