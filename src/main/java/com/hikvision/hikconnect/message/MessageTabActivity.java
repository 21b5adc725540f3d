package com.hikvision.hikconnect.message;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UnreadTabMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message screen of the main tab: alarm messages (tab 0) and leave messages (tab 1), each an
 * embedded activity. The edit button puts the shown list into check mode, whose select-all button
 * the lists take from here.
 */
public class MessageTabActivity extends ActivityGroup implements View.OnClickListener {

    private static final String[] TAB_IDS = {"alarm", "leave"};

    /** Select-all button of check mode; the embedded lists attach their own click handling. */
    public TextView selectAllButton;

    private FrameLayout contentLayout;

    private TextView editButton;

    private final TextView[] tabViews = new TextView[2];

    private final View[] tabDots = new View[2];

    private final boolean[] tabEditable = new boolean[2];

    private final Intent[] tabIntents = new Intent[2];

    private int currentTab = -1;

    private boolean checkMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab_page);
        contentLayout = (FrameLayout) findViewById(R.id.message_content);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        selectAllButton.setVisibility(View.GONE);
        editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        tabViews[0] = (TextView) findViewById(R.id.alarm_message_tab);
        tabViews[1] = (TextView) findViewById(R.id.leave_message_tab);
        tabDots[0] = findViewById(R.id.alarm_message_dot);
        tabDots[1] = findViewById(R.id.leave_message_dot);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabIntents[0] = new Intent(this, MessageActivity.class);
        tabIntents[1] = new Intent(this, LeaveMessageListActivity.class);
        EventBus.getDefault().register(this);
        showTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEditButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tabViews[0]) {
            showTab(0);
        } else if (v == tabViews[1]) {
            showTab(1);
        } else if (v == editButton) {
            setCheckMode(!checkMode);
        }
    }

    /**
     * Check mode ends before another list is shown, so no list stays in check mode unseen.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        setCheckMode(false);
        Activity currentActivity = getLocalActivityManager().getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.getWindow().getDecorView().setVisibility(View.GONE);
        }
        currentTab = index;
        Window window = getLocalActivityManager().startActivity(TAB_IDS[index], tabIntents[index]);
        View view = window.getDecorView();
        view.setVisibility(View.VISIBLE);
        if (view.getParent() == null) {
            contentLayout.addView(view);
        }
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        updateEditButton();
    }

    /** Whether the list of a tab has entries that can be edited (checked and deleted). */
    public void setTabEditable(int index, boolean editable) {
        tabEditable[index] = editable;
        updateEditButton();
    }

    /** Shows or hides the new-message dot of a tab. */
    public void setTabHasMessages(int index, boolean hasMessages) {
        tabDots[index].setVisibility(hasMessages ? View.VISIBLE : View.GONE);
    }

    public void setTabHasMessage(int index, boolean hasMessage) {
        setTabHasMessages(index, hasMessage);
        setTabEditable(index, hasMessage);
    }

    /**
     * Puts the shown list into or out of check mode; the edit button shows cancel while checking.
     */
    public void setCheckMode(boolean enabled) {
        checkMode = enabled;
        Activity currentActivity = getLocalActivityManager().getCurrentActivity();
        if (currentActivity instanceof MessageActivity) {
            ((MessageActivity) currentActivity).setCheckMode(enabled);
        } else if (currentActivity instanceof LeaveMessageListActivity) {
            ((LeaveMessageListActivity) currentActivity).setCheckMode(enabled);
        } else if (currentActivity instanceof PyroMessageListActivity) {
            ((PyroMessageListActivity) currentActivity).setCheckMode(enabled);
        }
        updateEditButton();
    }

    private void updateEditButton() {
        if (editButton == null || currentTab < 0) {
            return;
        }
        editButton.setText(checkMode ? R.string.cancel : R.string.edit);
        editButton.setVisibility(checkMode || tabEditable[currentTab] ? View.VISIBLE : View.GONE);
    }

    /** The unread alarm and leave messages decide the tabs' dots. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadMessageEvent event) {
        setTabHasMessages(0, event.alarmCount > 0);
        setTabHasMessages(1, event.leaveCount > 0);
    }

    /** The panel message list of tab 1 still holds messages after a refresh. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadTabMessageEvent event) {
        setTabHasMessages(1, true);
    }
}
