/*
 * Shows the time zone list from TimeZoneManager with the caller's current zone preselected, and
 * returns the tapped entry. The "tzcoce" extra carries a tz code, and a linear search turns it
 * into a row index. That same index is given to the adapter and is also used to scroll the list,
 * so the current zone is visible on open.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import be.quanovik.accesscontrol.utils.TimeZoneData;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.TimeZoneAdapter;
import unnamed.TimeZoneManager;

/**
 * Lists the time zones from TimeZoneProvider. Tapping a row returns that TimeZoneData under
 * "timeZone" with result code 0.
 */
public class ChooseTimeZoneActivity extends RootActivity {
    List<TimeZoneData> timeZoneList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.choose_time_zone_activity );
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.time_zone);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        timeZoneList = TimeZoneManager.getInstance().getTimeZoneList();
        Intent intent = getIntent();
        int currentTimeZone = intent.getIntExtra( "tzcoce", 0 );

        // Stays 0 when the code is absent or not in the list, so the first row is treated as
        // current. If codes repeat, the loop stops at the first match.
        int index = 0;
        for (int i = 0; i < timeZoneList.size(); i++) {
            if (timeZoneList.get( i ).getTzCode() == currentTimeZone) {
                index = i;
                break;
            }
        }

        final ListView listView = (ListView) findViewById( R.id.listView );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes timeZoneList directly because the adapter is built over this
                // same list.
                intent.putExtra( "timeZone", timeZoneList.get( position ) );
                setResult( 0, intent );
                finish();
            }
        } );

        TimeZoneAdapter adapter = new TimeZoneAdapter( this, timeZoneList, index );
        listView.setAdapter( adapter );
        listView.setSelection( index );
    }
}
