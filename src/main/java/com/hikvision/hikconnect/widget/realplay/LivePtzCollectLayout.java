/*
 * Shows three cyclic digit wheels for hundreds, tens and ones that together form a PTZ preset
 * number. Any wheel change pulls that number back into 1–256, and the set, delete and get buttons
 * send it through a LocalLivePlayer. The constructor inflates the layout into this view and binds
 * the wheels and buttons before it sets up the wheels. setPtzPresenter must be called before any
 * button is clicked, because setPtzPresetAction uses the player without checking it.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.ui.component.wheel.HorizontalNumberPicker;
import com.elvoro.iVMS.ui.component.wheel.NumericWheelAdapter;
import com.videogo.util.Utils;

import unnamed.LocalLivePlayer;
import unnamed.WheelChangeListener;

/**
 * PTZ预置点管理弹窗
 * 作用：1.该控件里注册了3个HorizontalNumberPicker，以便管理1-256的三位数预置点设置
 *       2.该控件继承LinearLayout，可以自主挂载在窗口或者已有组件中
 *       3.挂载该控件的布局文件中,至少需要有以下Id:
 *      调用：ptz_pop_preset_get  设置：ptz_pop_preset_set  删除：ptz_pop_preset_del
 */
public class LivePtzCollectLayout extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.hundred_picker_view)
    HorizontalNumberPicker mHundredWheelView;
    @BindView(R.id.ten_picker_view)
    HorizontalNumberPicker mTenWheelView;
    @BindView(R.id.one_picker_view)
    HorizontalNumberPicker mOneWheelView;

    /**
     * 预置点数值变更监听
     */
    private WheelChangeListener wheelChangeListener;

    /**
     * ptz操作接口，各项ptz动作的具体实现方法定义
     */
    private LocalLivePlayer ptzPresenter;

    public LivePtzCollectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePtzCollectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is attached to this view, then binding fills the three wheel fields
        // and click handlers; the wheel setup below needs those fields already set.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.horizontal_local_collect,this));
        //初始化change listener
        wheelChangeListener = new WheelChangeListener() {

            @Override
            public void onChanged() {
                //数值合法性验证,避免限制范围之外的输入
                int value = mHundredWheelView.getCurrentItem()*100 + mTenWheelView.getCurrentItem()*10 + mOneWheelView.getCurrentItem();
                // The value is the three wheels read as decimal digits. Example: 2,7,3 gives 273,
                // which is snapped to 2,5,6; 0,0,0 gives 0, which is snapped to 0,0,1.
                if (value > 256) {
                    mHundredWheelView.setCurrentItem(2, true);
                    mTenWheelView.setCurrentItem(5, true);
                    mOneWheelView.setCurrentItem(6, true);
                } else if (value <= 0) {
                    mHundredWheelView.setCurrentItem(0, true);
                    mTenWheelView.setCurrentItem(0, true);
                    mOneWheelView.setCurrentItem(1, true);
                }
            }
        };

        //初始化数值显示控件
        mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
        mHundredWheelView.setCyclic(true);
        // The same listener is added to all three wheels, so turning any one digit re-checks the
        // whole three-digit value.
        mHundredWheelView.addChangeListener(wheelChangeListener);
        mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mTenWheelView.setCyclic(true);
        mTenWheelView.addChangeListener(wheelChangeListener);
        mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mOneWheelView.setCyclic(true);
        mOneWheelView.addChangeListener(wheelChangeListener);

    }

    /**
     * Sets the player that the set, get and delete buttons send their preset commands through.
     */
    public void setPtzPresenter(LocalLivePlayer ptzPresenter) {
        this.ptzPresenter = ptzPresenter;
    }

    /**
     * ptz动作(设置，获取，删除)的具体逻辑实现
     * @param aptType ptz动作指令类型
     */
    private void setPtzPresetAction(final int aptType) {
        // The number is rebuilt from the wheels on each click, not cached; e.g. wheels 1,2,8 give
        // preset 128.
        int value = mHundredWheelView.getCurrentItem()*100 + mTenWheelView.getCurrentItem()*10 + mOneWheelView.getCurrentItem();
        //当且仅当数值在范围内1-256时才会被发出下一步动作指令
        if (value > 0 && value <= 256) {
            // A null ptzPresenter, left when setPtzPresenter was never called, throws
            // NullPointerException here.
            ptzPresenter.canPlayWithFlag(aptType,value,true);
        } else {
            Utils.showToast(getContext(), R.string.kPresetPositionRange);
        }
    }

    /**
     * 统一事件管理，根据id进行分支判断
     * @param view 触发点击事件的控件
     */
    @OnClick({R.id.ptz_pop_preset_set, R.id.ptz_pop_preset_get, R.id.ptz_pop_preset_del})
    @Override
    public void onClick(View view) {
        // Each button maps to its own command code: set sends 19, delete 20 and get 21, always
        // with the preset number from the wheels.
        switch (view.getId()) {
            case R.id.ptz_pop_preset_set:
                setPtzPresetAction(19);
                break;
            case R.id.ptz_pop_preset_del:
                setPtzPresetAction(20);
                break;
            case R.id.ptz_pop_preset_get:
                setPtzPresetAction(21);
                break;
        }

    }
}
