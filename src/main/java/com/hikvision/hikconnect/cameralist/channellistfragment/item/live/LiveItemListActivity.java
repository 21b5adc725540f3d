/*
 * Runs a multi-channel picker screen. onCreate binds the views, reads any preselected channels
 * from the launching intent and passes them in a Bundle to a LiveItemListFragment placed in
 * camera_list_fragment. It also registers itself as that fragment's selection listener, so the
 * title keeps showing the selected count. The reset button clears the fragment's selection. The
 * confirm button returns the fragment's current selection as a parcelable list with RESULT_OK, or
 * shows a toast when nothing is selected.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUserActionEvent;
import unnamed.DeviceState;

/**
 * The same extra key is used for the incoming preselection, the fragment arguments and the
 * returned result, so callers read and write one key.
 */
public class LiveItemListActivity extends BaseActivity implements BaseItemChannelListFragment.SelectionListener {
    //==========================静态方法===========================//

    public static Intent newIntent(Context context, ArrayList<BaseDmInfo> selectedChannels) {
        return new Intent(context, LiveItemListActivity.class).
                putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedChannels);
    }

    //===========================基本方法==========================//

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.reset_tv)
    TextView mResetTv;

    @BindView(R.id.certain_tv)
    TextView mCertainTv;

    private LiveItemListFragment fragment;
    private ArrayList<BaseDmInfo> selectedChannels;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_live_activity);

        // Binding must happen before the title is set below, because mTitleBar is only assigned by
        // the view binding.
        unbinder = ButterKnife.bind(this);

        selectedChannels = getIntent().getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
        // A null or empty preselection falls back to the generic prompt; for example, 3 channels
        // give the selected string followed by "(3)".
        if(selectedChannels !=null && selectedChannels.size() > 0)
            mTitleBar.setTitle(getResources().getString(R.string.selected) + "(" + selectedChannels.size() + ")");
        else
            mTitleBar.setTitle(R.string.select_option);

        Bundle args = new Bundle();
        args.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedChannels);

        fragment = new LiveItemListFragment();
        // The listener is set before the fragment is committed, so the fragment's first selection
        // callbacks already reach this activity.
        fragment.selectionListener = this;
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.camera_list_fragment, fragment, null).commit();

        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.addBackButton();
    }

    /**
     * Both buttons share one handler and are told apart by view id.
     */
    @OnClick({R.id.reset_tv, R.id.certain_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_tv:
                EzvizLog.log(new AppUserActionEvent(110038));
                if(fragment != null)
                    fragment.clearSelection();
                break;

            case R.id.certain_tv:
                EzvizLog.log(new AppUserActionEvent(110039));
                if(fragment != null){
                    // Empty selection keeps the screen open with a toast instead of returning an
                    // empty result.
                    if(fragment.getSelectedDmInfos().size() == 0){
                        showToast(R.string.channel_not_selected);
                    }else{
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST",
                                (ArrayList<BaseDmInfo>) fragment.getSelectedDmInfos());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding a second time throws, since the binding clears its target on the first call.
        unbinder.unbind();
    }

    @Override
    public final void onSelectionChanged(List<DeviceState> selectedChannels) {
        // Repeats the title rule from onCreate, so the count follows every change the fragment
        // reports.
        if(selectedChannels !=null && selectedChannels.size() > 0)
            mTitleBar.setTitle(getResources().getString(R.string.selected) + "(" + selectedChannels.size() + ")");
        else
            mTitleBar.setTitle(R.string.select_option);
    }

}
