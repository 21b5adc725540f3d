/*
 * Lists each area of an alarm panel with who last set it and who last unset it. onCreate copies
 * the area beans once from PyroClientHelper's panel info, and the adapter builds each row's state
 * text through describe.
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
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroLastUser;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PyroClientHelper;

/**
 * Who set and who unset each area of the panel last, from the info of the open connection.
 */
public class PyronixLastSetActivity extends BaseActivity {

  /**
   * Filled once in onCreate; it stays empty, and so does the list, when there is no panel info or
   * no area list.
   */
  private final List<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pyronix_last_set_activity);
    TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.addBackButton();
    titleBar.setTitle(R.string.pyronix_last_set);
    PyronixInfo info = PyroClientHelper.getInstance().getPanelInfo(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    if (info != null && info.areaList != null) {
      areas.addAll(info.areaList);
    }
    ((ListView) findViewById(R.id.last_set_lv)).setAdapter(new LastSetAdapter());
  }

  /**
   * Formats the string resource with the user's name and time as its two arguments, using empty
   * text for a null name or time. A null user gives an empty string, so the row can leave that
   * line out.
   */
  private String describe(int resId, PyroLastUser user) {
    if (user == null) {
      return "";
    }
    return getString(resId, user.userName == null ? "" : user.userName, user.time == null ? "" : user.time);
  }

  private final class LastSetAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return areas.size();
    }

    @Override
    public Object getItem(int position) {
      return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(PyronixLastSetActivity.this).inflate(R.layout.pyronix_main_item, parent, false);
      }
      PyroAreaBean area = areas.get(position);
      ((TextView) convertView.findViewById(R.id.name_tv)).setText(area.name);
      String set = describe(R.string.pyronix_last_set_by, area.lastSet);
      // With both texts, the set line is shown above the unset line; with only one, that one is
      // shown; with neither, the state is empty. For example, lastSet present and lastUnSet null
      // gives the set text alone.
      String unset = describe(R.string.pyronix_last_unset_by, area.lastUnSet);
      ((TextView) convertView.findViewById(R.id.state_tv)).setText(set.isEmpty() ? unset : unset.isEmpty() ? set : set + "\n" + unset);
      return convertView;
    }
  }
}
