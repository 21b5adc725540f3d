/*
 * Runs a custom video quality chooser in an ExpandableListView with four groups: stream type,
 * resolution, frame rate and bitrate. The constructor copies the channel's main and, if supported,
 * sub compression settings into editable copies and builds the groups from the channel's abilities
 * and the copy for the stream type in use. Each child click updates that copy and rebuilds the
 * shared groupInfoList through refreshQualityView and rebuildGroupInfo; the stored channel
 * settings are not changed here. The confirm button opens a prompt dialog whose positive button
 * reports the chosen copy, and whether its stream type differs from the stored one, to
 * QualityChangeListener. In multi-window mode with sub-stream support, only sub-stream settings
 * can be confirmed.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;
import com.videogo.camera.ChannelAbility;
import com.videogo.camera.ChannelCompress;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.LocalLivePlayer;
import unnamed.QualityExpandableListAdapter;
import unnamed.QualityItem;

/**
 * 画质切换选项对话框
 * 作用：1.在该控件的生命周期中，具体负责需要，展示或者隐藏相应选项
 *       2.实现View.OnClickListener，自主管理点击事件
 *       3.挂载该控件的布局文件中,至少需要有以下Id: quality_custom_expandablelistview, custom_quality_confirm_btn
 * 当前代码选项结构：主子码流-->分辨率-->帧率-->码率
 */
public class LiveQualityCustomControl implements View.OnClickListener {

    @BindView(R.id.quality_custom_expandablelistview)
    ExpandableListView mCustomListView;
    @BindView(R.id.custom_quality_confirm_btn)
    TextView mConfirmBotton;

    private Context context;
    /**
     * 画质显示列表控制器（根据横竖屏变化）
     */
    private QualityExpandableListAdapter qualityAdapter;
    /**
     * 当前弹窗已存储的画质spinner选项内容
     */
    private List<QualityGroupInfo> groupInfoList = new ArrayList<>();
    /**
     * Built at the end of the constructor; the confirm button only shows it, and its positive
     * button does the reporting.
     */
    private AlertDialog qualityDialog;
    /**
     * 当前以及预览对应通道的相关参数
     */
    private LocalLivePlayer liveViewPresenter;
    private LocalDevice localDevice;
    private LocalChannel localChannel;
    /**
     * Read only for its window mode, which decides which stream items are listed and what can be
     * confirmed.
     */
    private LiveViewFrameLayout frameLayout;
    /**
     * 视频主子码流参数（0为主码流,对应下标0,1为子码流,对应下标1）
     */
    private ShowChannelCompress[] channelCompresses = new ShowChannelCompress[2];
    /**
     * 当前spinner所展示的信息对应的码流类型
     */
    private int currentStreamType;

    private QualityChangeListener qualityChangeListener;

    public LiveQualityCustomControl(Context context, LocalLivePlayer presenter, LiveViewFrameLayout mLayout, View contentView, QualityChangeListener listener) {
        // Binding must come first: the list view and confirm button are used immediately below.
        ButterKnife.bind(this, contentView);
        this.context = context;
        liveViewPresenter = presenter;
        qualityChangeListener = listener;
        frameLayout = mLayout;
        localDevice = presenter.getLocalDevice();
        localChannel = presenter.getLocalChannel();

        //根据横竖屏初始化adapter
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            qualityAdapter = new QualityExpandableListAdapter(context, groupInfoList, true);
        } else {
            qualityAdapter = new QualityExpandableListAdapter(context, groupInfoList, false);
        }
        // The adapter holds the same groupInfoList instance, so rebuildGroupInfo clears and
        // refills it in place and notifies the adapter rather than replacing it.
        mCustomListView.setAdapter(qualityAdapter);

        mCustomListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Opening one group collapses every other one, so at most one group is expanded at
                // a time.
                for (int j = 0; j < qualityAdapter.getGroupCount(); j++) {
                    if (i != j) {
                        mCustomListView.collapseGroup(j);
                    }
                }
            }
        });
        mCustomListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // 多窗格下已选主码流时，除码流分组外其余分组不可展开
                if (null == localChannel || !localChannel.channelAbility.supportSubStream || isSingleWindowMode()) {
                    return false;
                } else {
                    QualityGroupInfo groupInfo = groupInfoList.get(0);
                    if (!context.getString(R.string.kMainStream).equals(groupInfo.selectedName)) {
                        return false;
                    }
                    return i != 0;
                }
            }
        });
        mCustomListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long id) {
                // The item's index is the option's own index from the channel ability, not its
                // list position; it is what the copies store.
                QualityGroupInfo groupInfo = groupInfoList.get(groupPos);
                switch (groupInfo.type) {
                    case STREAM:// 码流
                        // Switching stream type shows the other stored copy; edits to both copies
                        // are kept in the array, so switching back shows earlier choices.
                        currentStreamType = groupInfo.items.get(childPos).index;
                        refreshQualityView(1 == currentStreamType?channelCompresses[1]:channelCompresses[0]);
                        break;
                    case BITRATE:// 码率
                        // Only the copy for the current stream type changes; refreshing then
                        // re-marks the selections from that copy.
                        int bitrateIndex = groupInfo.items.get(childPos).index;
                        if (1 == currentStreamType) {
                            channelCompresses[1].setBitrateIndex(bitrateIndex);
                        } else {
                            channelCompresses[0].setBitrateIndex(bitrateIndex);
                        }
                        refreshQualityView(1 == currentStreamType?channelCompresses[1]:channelCompresses[0]);
                        break;
                    case RESOLUTION:// 分辨率
                        // A new resolution keeps the old frame rate and bitrate indexes; after the
                        // rebuild they show as selected only if the new resolution offers options
                        // with those indexes.
                        int resolutionIndex = groupInfoList.get(groupPos).items.get(childPos).index;
                        if (1 == currentStreamType) {
                            channelCompresses[1].setResolutionIndex(resolutionIndex);
                        } else {
                            channelCompresses[0].setResolutionIndex(resolutionIndex);
                        }
                        refreshQualityView(1 == currentStreamType?channelCompresses[1]:channelCompresses[0]);
                        break;
                    case FRAMERATE:// 帧率
                        int frameRateIndex = groupInfo.items.get(childPos).index;
                        if (1 == currentStreamType) {
                            channelCompresses[1].setFrameRateIndex(frameRateIndex);
                        } else {
                            channelCompresses[0].setFrameRateIndex(frameRateIndex);
                        }
                        refreshQualityView(1 == currentStreamType?channelCompresses[1]:channelCompresses[0]);
                        break;
                }
                // Returning false leaves default child-click handling to the list.
                return false;
            }
        });

        //初始化数值显示数值，以便后续过程中进行显示内容更新
        ChannelCompress channelCompress = localChannel.channelCompress;
        ShowChannelCompress mainShowChannelCompress = new ShowChannelCompress();
        mainShowChannelCompress.setStreamType(0);
        // Each setting is copied only when the channel reports it, so a missing one keeps
        // ShowChannelCompress's own default.
        if (channelCompress.getResolution(0) != null) {
            mainShowChannelCompress.setResolutionIndex(channelCompress.getResolution(0).getIndex());
        }
        if (channelCompress.getFrameRate(0) != null) {
            mainShowChannelCompress.setFrameRateIndex(channelCompress.getFrameRate(0).getIndex());
        }
        if (channelCompress.getBitrate(0) != null) {
            mainShowChannelCompress.setBitrateIndex(channelCompress.getBitrate(0).getIndex());
            mainShowChannelCompress.setBitrateName(channelCompress.getBitrate(0).getName());
        }
        channelCompresses[0] = mainShowChannelCompress;
        // 通道有子码流，存储复制一份子码流以便后续进行画质修改操作
        if (localChannel.channelAbility.supportSubStream) {
            ShowChannelCompress subShowChannelCompress = new ShowChannelCompress();
            subShowChannelCompress.setStreamType(1);
            if (channelCompress.getResolution(1) != null) {
                subShowChannelCompress.setResolutionIndex(channelCompress.getResolution(1).getIndex());
            }
            if (channelCompress.getFrameRate(1) != null) {
                subShowChannelCompress.setFrameRateIndex(channelCompress.getFrameRate(1).getIndex());
            }
            if (channelCompress.getBitrate(1) != null) {
                subShowChannelCompress.setBitrateIndex(channelCompress.getBitrate(1).getIndex());
                subShowChannelCompress.setBitrateName(channelCompress.getBitrate(1).getName());
            }
            channelCompresses[1] = subShowChannelCompress;
        }
        //使用存储在本地的码流index值进行数值初始化（主码流或者子码流）
        currentStreamType = localChannel.getStreamTypeInUse();
        // Starts on the stream type in use: the stored one, or its fallback when that is 255. Any
        // value other than 1 shows the main-stream copy.
        refreshQualityView(1 == currentStreamType?channelCompresses[1]:channelCompresses[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.kPrompt));
        builder.setMessage(R.string.kCustomizeQuality);
        builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The field is set by the time this runs, because clicks come only after create()
                // assigns it at the end of the constructor.
                qualityDialog.cancel();
                /**
                 * 当前存储的index值（e.g.0:主码流，1:子码流）
                 */
                int defaultStreamType = localChannel.streamType; // 默认码流类型
                if (defaultStreamType == 255) {
                    defaultStreamType = localChannel.fallbackStreamType; // 为255时改用备用码流类型
                }
                ShowChannelCompress showChannelCompress;
                boolean outputVideoTypeSelected = false;
                if (1 == currentStreamType) {
                    showChannelCompress = channelCompresses[1];
                } else {
                    showChannelCompress = channelCompresses[0];
                }

                // 所选码流类型与当前码流类型不同
                if (currentStreamType != defaultStreamType) {
                    outputVideoTypeSelected = true;
                }
                if (qualityChangeListener != null) {
                    qualityChangeListener.onQualityConfirmed(outputVideoTypeSelected, showChannelCompress);
                }
            }
        });
        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(R.string.kCancel, null);
        qualityDialog = builder.create();
    }

    /**
     * 判断当前是否处于单画面显示
     */
    private boolean isSingleWindowMode() {
        return frameLayout.getWindowMode() == WINDOW_MODE.MODE_ONE;
    }

    /**
     * 根据选择参数刷新码流选项
     * @param channelCompress 当前设置的码流参数
     */
    private void refreshQualityView(ShowChannelCompress channelCompress) {
        // Only multi-window channels with sub-stream support change the enabled state. There, a
        // sub-stream copy enables the list and confirm button, and a main-stream copy greys them
        // out. In other cases the current enabled state is left as it is.
        if (null != localChannel && localChannel.channelAbility.supportSubStream && !isSingleWindowMode()) {
            // 多画面模式下仅选中子码流时可以确定
            if (1 == channelCompress.getStreamType()) {
                qualityAdapter.setEnabled(true);
                mConfirmBotton.setEnabled(true);
                mConfirmBotton.setTextColor(context.getResources().getColor(R.color.start_liveview_button_selector));
            } else {
                qualityAdapter.setEnabled(false);
                mConfirmBotton.setEnabled(false);
                mConfirmBotton.setTextColor(Color.GRAY);
            }
        }
        rebuildGroupInfo(channelCompress.getStreamType(), channelCompress.getResolutionIndex(), channelCompress.getFrameRateIndex(), channelCompress.getBitrateIndex(), channelCompress.getBitrateName());
    }

    /**
     * 根据参数重新构造列表显示信息
     */
    private void rebuildGroupInfo(int streamType, int resolutionIndex,
                                  int frameRateIndex, int bitrateIndex, String bitrateName) {
        // The list is emptied first; with a null channelAbility the method returns and leaves the
        // list empty.
        groupInfoList.clear();
        List<QualityItem> streamList = new ArrayList<QualityItem>();
        String name;
        ChannelAbility channelAbility = localChannel.channelAbility;
        if (null == channelAbility) {
            return;
        }

        // 码流
        QualityItem mainStreamItem = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM,
                0, context.getString(R.string.kMainStream));
        QualityItem subStreamItem = null;
        name = context.getString(R.string.kMainStream);
        // The header name defaults to main stream and switches to sub-stream only when the channel
        // supports it and streamType is 1.
        if (channelAbility.supportSubStream) {// 具备子码流
            subStreamItem = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.STREAM, 1,
                    context.getString(R.string.kSubStream));
            if (1 == streamType) {// 子码流
                subStreamItem.selected = true;
                name = context.getString(R.string.kSubStream);
            } else {
                mainStreamItem.selected = true;
            }
        } else {
            mainStreamItem.selected = true;
        }
        // 单画面显示主码流和子码流，多画面有子码流时只显示子码流
        if (isSingleWindowMode()) {
            if (channelAbility.supportSubStream) {
                streamList.add(mainStreamItem);
                streamList.add(subStreamItem);
            } else {
                streamList.add(mainStreamItem);
            }
        } else {
            if (channelAbility.supportSubStream) {
                streamList.add(subStreamItem);
            } else {
                streamList.add(mainStreamItem);
            }
        }
        QualityGroupInfo streamGroup = new QualityGroupInfo(context.getString(R.string.kStreamType),
                name, QualityGroupInfo.QualityGroupTypeEnum.STREAM, streamList);
        groupInfoList.add(streamGroup);

        // 分辨率
        List<QualityItem> resoution = new ArrayList<QualityItem>();
        name = "";
        Resolution[] resolutions = null;
        Resolution selectResolution = null;

        // The resolution list comes from the sub or main set by streamType. selectResolution is
        // the entry whose index matches resolutionIndex; with no match the header stays empty and
        // the frame rate and bitrate groups get no items.
        if (1 == streamType) {// 以下为子码流分辨率获取方式
            resolutions = channelAbility.getSubResolutions();

            for (Resolution r : resolutions) {
                QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION,
                        r.getIndex(), r.getName());
                if (r.getIndex() == resolutionIndex) {
                    name = r.getName();
                    item.selected = true;
                    selectResolution = r;
                } else {
                    item.selected = false;
                }
                resoution.add(item);
            }
        } else {// 以下为主码流分辨率获取方式

            resolutions = channelAbility.getMainResolutions();
            for (Resolution r : resolutions) {
                QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION,
                        r.getIndex(), r.getName());
                if (r.getIndex() == resolutionIndex) {
                    name = r.getName();
                    item.selected = true;
                    selectResolution = r;
                } else {
                    item.selected = false;
                }
                resoution.add(item);
            }
        }

        QualityGroupInfo resolutionGroup = new QualityGroupInfo(context.getResources()
                .getString(R.string.kResolution), name, QualityGroupInfo.QualityGroupTypeEnum.RESOLUTION,
                resoution);
        groupInfoList.add(resolutionGroup);

        // 帧率
        List<QualityItem> frameRate = new ArrayList<QualityItem>();
        name = "";
        FrameRate[] frates = null;
        // Frame rate options come only from the selected resolution, so they change when the
        // resolution does.
        if (null != selectResolution) {
            frates = selectResolution.getFrameRates();
            if (frates != null) {
                for (FrameRate f : frates) {
                    QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE,
                            f.getIndex(), f.getName());
                    if (f.getIndex() == frameRateIndex) {
                        name = item.name;
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    frameRate.add(item);
                }
            }
        }

        QualityGroupInfo frameRateGroup = new QualityGroupInfo(context.getString(R.string.kFrameRate), name,
                QualityGroupInfo.QualityGroupTypeEnum.FRAMERATE, frameRate);
        groupInfoList.add(frameRateGroup);

        // 码率
        List<QualityItem> bitrate = new ArrayList<QualityItem>();
        name = "";
        Bitrate[] brates = null;
        if (null != selectResolution) {
            brates = selectResolution.getBitrates();
            // The stored bitrate name is used when the resolution has no bitrate list or none
            // matches. Example: bitrateIndex 5 absent from the list leaves name empty, so
            // bitrateName is shown. With no selected resolution the header stays empty.
            if (brates == null) {// 没有码率列表时使用已存储的码率名称
                name = bitrateName;
            } else {
                for (Bitrate b : brates) {
                    QualityItem item = new QualityItem(QualityGroupInfo.QualityGroupTypeEnum.BITRATE,
                            b.getIndex(), b.getName());
                    if (b.getIndex() == bitrateIndex) {
                        name = item.name;
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    bitrate.add(item);
                }
            }
            if ("".equals(name)) {// 未匹配到码率时使用已存储的码率名称
                name = bitrateName;
            }
        }
        QualityGroupInfo bitrateGroup = new QualityGroupInfo(context.getString(R.string.kBitrate), name,
                QualityGroupInfo.QualityGroupTypeEnum.BITRATE, bitrate);
        groupInfoList.add(bitrateGroup);

        // After notifying the adapter, every group is collapsed, so the list always reopens closed
        // after a selection.
        qualityAdapter.notifyDataSetChanged();
        for (int i = 0; i < groupInfoList.size(); i++) {
            mCustomListView.collapseGroup(i);
        }
    }


    /**
     * 画质确认回调接口
     */
    public interface QualityChangeListener {

        /**
         * 用户确认画质选择后回调
         * @param streamTypeChanged 所选码流类型是否与当前码流类型不同
         * @param mShowChannelCompress 所选码流参数
         */
        void onQualityConfirmed(boolean streamTypeChanged, ShowChannelCompress mShowChannelCompress);
    }

    /**
     * 点击确定按钮后弹出确认对话框
     * @param view 触发点击事件的控件
     */
    @OnClick(R.id.custom_quality_confirm_btn)
    @Override
    public void onClick(View view) {
        // Confirming a quality takes a second step: this button only opens the prompt, and the
        // dialog's positive button reports the choice.
        qualityDialog.show();
    }
}
