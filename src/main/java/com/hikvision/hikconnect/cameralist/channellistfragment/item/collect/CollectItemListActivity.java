/*
 * Hosts a channel selection screen. The caller's preselected channels arrive through the intent
 * and are handed on as fragment arguments. The fragment reports selection changes back so the
 * title can show a count. The confirm button either saves the selection as a new named favorite
 * group (list type 0) or returns it to the caller as the activity result. A shared prompt dialog
 * reports naming errors and, on confirm, reopens a fresh name dialog. Reset clears the fragment's
 * selection.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceState;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManagerImpl;

public class CollectItemListActivity extends BaseActivity implements
        BaseItemChannelListFragment.SelectionListener {
    private static final String EXTRA_CHANNEL_SELECT_CHANNELLIST = "com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST";
    private static final String EXTRA_LIST_TYPE = "com.videogoEXTRA_LIST_TYPE";
    Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Zero means save as a favorite group; any other value returns the selection to the caller.
     */
    private int listType = 0;
    private ArrayList<BaseDmInfo> selectedChannels;
    private CollectItemListFragment fragment;
    /**
     * Error prompt reused for several messages. Its confirm button opens a new, empty name dialog,
     * so the user has to retype the name.
     */
    private AlertDialog dialog;
    @BindView(R.id.reset_tv)
    TextView mResetTv;
    @BindView(R.id.certain_tv)
    TextView mCertainTv;

    /**
     * The selected list and list type are read back in onCreate under the same keys.
     */
    public static Intent createIntent(Context context,
                                                  ArrayList<BaseDmInfo> selected,
                                                  int listType) {
        Intent intent = new Intent(context, CollectItemListActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CHANNEL_SELECT_CHANNELLIST, selected);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_list_live_activity);
        this.unbinder = ButterKnife.bind(this);
        this.listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, 0);
        this.selectedChannels = getIntent().getParcelableArrayListExtra(EXTRA_CHANNEL_SELECT_CHANNELLIST);
        this.mTitleBar.setTitle(R.string.select_option);

        String errorTip = getResources().getString(R.string.kErrorFavoriteNumFull);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kPrompt);
        builder.setMessage(errorTip);
        builder.setPositiveButton(R.string.kConfirm, (dialog, which) -> createNameInputDialog().show());
        dialog = builder.create();

        Bundle args = new Bundle();
        // The fragment receives the preselected channels under the same key the intent uses.
        args.putParcelableArrayList(EXTRA_CHANNEL_SELECT_CHANNELLIST, selectedChannels);
        fragment = new CollectItemListFragment();
        fragment.setArguments(args);
        // Set before committing so the fragment has a listener once it is attached.
        fragment.selectionListener = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_list_fragment, fragment, null).commit();
        mTitleBar.addBackButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view references once the activity is torn down.
        this.unbinder.unbind();
    }

    @OnClick({ R.id.certain_tv, R.id.reset_tv })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_tv:
                if (fragment != null) {
                    fragment.clearSelection();
                }
                break;
            case R.id.certain_tv:
                if (fragment != null) {
                    // An empty selection only shows a toast; nothing is saved or returned.
                    if (fragment.getSelectedDmInfos().size() == 0) {
                        showToast(R.string.channel_not_selected);
                        return;
                    }
                    if (listType == 0) {
                        AlertDialog nameDialog = createNameInputDialog();
                        nameDialog.show();
                    } else {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(EXTRA_CHANNEL_SELECT_CHANNELLIST,
                                (ArrayList) fragment.getSelectedDmInfos());
                        // -1 is Activity.RESULT_OK. The caller receives the selected items under
                        // the same extra key used for input.
                        setResult(-1, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSelectionChanged(List<DeviceState> selectedChannels) {
        if (selectedChannels != null && selectedChannels.size() > 0) {
            // For example, three selected channels show the selected label followed by (3). An
            // empty or null list restores the default title.
            mTitleBar.setTitle(getResources().getString(R.string.selected) + "(" + selectedChannels.size() + ")");
        } else {
            mTitleBar.setTitle(R.string.select_option);
        }
    }

    /**
     * Builds a new name dialog on each call. Its edit text lives only in this dialog, so text
     * typed earlier is not kept.
     */
    public final AlertDialog createNameInputDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.channel_favorite_inputedit, null);
        EditText temp = (EditText) view.findViewById(R.id.channel_favorite_nameedit);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kFavoriteName);
        builder.setView(view);
        builder.setPositiveButton(R.string.certain, (dialog, which) -> {
            // An empty name shows the error prompt, whose confirm reopens a fresh name dialog.
            if (TextUtils.isEmpty(temp.getText().toString())) {
                String message = getResources().getString(R.string.kErrorFavoriteNameNull);
                CollectItemListActivity.this.dialog.setMessage(message);
                CollectItemListActivity.this.dialog.show();
                return;
            }
            FavoriteGroup group = new FavoriteGroup(temp.getText().toString());
            // A name that fails validation is reported with the name-exists message.
            if (FavoriteManagerImpl.getInstance().validateGroup(group)) {
                if (fragment.getSelectedChannels().size() == 0) {
                    Utils.showToast(CollectItemListActivity.this, R.string.kSelectAtLeastOneChannel);
                    return;
                }
                // Creates the group from the fragment's selected channels. It then posts a refresh
                // event so channel list views can reload before this screen closes.
                FavoriteManagerImpl.getInstance().createGroup(temp.getText().toString(), fragment.getSelectedChannels());
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                CollectItemListActivity.this.finish();
            } else {
                String message = getResources().getString(R.string.kErrorFavoriteNameExist);
                CollectItemListActivity.this.dialog.setMessage(message);
                CollectItemListActivity.this.dialog.show();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // Cancel only clears the field; the dialog dismisses itself after the button handler
            // runs.
            temp.setText("");
        });
        return builder.create();
    }
}
