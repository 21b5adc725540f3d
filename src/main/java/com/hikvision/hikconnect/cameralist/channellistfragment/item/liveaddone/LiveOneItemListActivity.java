/*
 * Runs a single-channel picker screen. onCreate passes the intent's selected channels to a
 * LiveOneItemListFragment and registers itself as that fragment's ChannelSelectListener. The first
 * channel the fragment reports is logged as a user action and returned under the channel-info
 * extra with RESULT_OK, and then the screen finishes.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;

import unnamed.AppUserActionEvent;

public class LiveOneItemListActivity extends BaseActivity implements LiveOneItemListFragment.ChannelSelectListener {
    //==========================静态方法===========================//

    public static Intent newIntent(Context context, ArrayList<BaseDmInfo> selectedChannels) {
        return new Intent(context, LiveOneItemListActivity.class).
                putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedChannels);
    }

    //===========================基本方法==========================//

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private LiveOneItemListFragment fragment;
    private ArrayList<BaseDmInfo> selectedChannels;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_live_one_activity);

        unbinder = ButterKnife.bind(this);

        // Preselected channels are only passed on to the fragment; unlike the multi-select screen,
        // the title here does not depend on them.
        selectedChannels = getIntent().getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");

        Bundle args = new Bundle();
        args.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedChannels);

        fragment = new LiveOneItemListFragment();
        // The listener is set before the commit, so any selection the fragment reports reaches
        // this activity.
        fragment.listener = this;
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.camera_list_fragment, fragment, null).commit();

        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kSelectChannel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public final void onChannelSelected(BaseDmInfo info) {
        EzvizLog.log(new AppUserActionEvent(110041));
        Intent intent = new Intent();
        // The result uses a different extra key from the incoming list, carrying one BaseDmInfo
        // rather than a list.
        intent.putExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", info);
        setResult(RESULT_OK, intent);
        finish();
    }

}
