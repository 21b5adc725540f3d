/*
 * Holds at most one pre-inflated live view layout in a process-wide singleton. preInflateView
 * schedules an inflation for when the main thread's message queue is idle, and getRealPlayerPage
 * hands that view out once and clears the slot.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;

import com.hikvision.hikconnect.R;

import unnamed.LocalInfo;

/**
 * 预先加载的直播页面：关闭直播页时在主线程空闲时加载一个，下次打开直播页直接取用
 */
public final class RealPlayerViewCacheQueue {

    public static final RealPlayerViewCacheQueue INSTANCE = new RealPlayerViewCacheQueue();

    private View cachedPage;

    private RealPlayerViewCacheQueue() {
    }

    /** 取出预先加载的页面，没有时为 null；每个页面只给出一次 */
    public View getRealPlayerPage() {
        View page = cachedPage;
        cachedPage = null;
        return page;
    }

    public void preInflateView() {
        final Context context = LocalInfo.getInstance().appContext;
        if (context == null) {
            return;
        }
        // Returning false from queueIdle removes the handler after one run, so each call inflates
        // at most once, and not at all if a page is already waiting.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (cachedPage == null) {
                    cachedPage = LayoutInflater.from(context).inflate(R.layout.activity_live_view, null);
                }
                return false;
            }
        });
    }
}
