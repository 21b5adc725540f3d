/*
 * Checks that a tap on the options picker's first wheel starts a worker thread, and that each such
 * thread has ended within five seconds. The test records the live threads before the touch. It
 * treats any new thread whose name begins with pool- as the wheel's, which is the default naming
 * for threads made by java.util.concurrent Executors.
 */
package com.bigkoo.pickerview.lib;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.OptionsPickerView;
import unnamed.R;

/** A touch on a wheel of the options picker is settled on the wheel's thread, which ends once the wheel is idle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void wheelThreadEndsWhenWheelIsIdle() throws Exception {
        OptionsPickerView<String> picker = new OptionsPickerView<>(RuntimeEnvironment.getApplication());
        WheelView wheel = (WheelView) picker.findViewById(R.id.options1);
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

        // Both events share the down time now. The up event comes 50 ms later at the same point,
        // so the pair is a tap with no movement.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Set<Thread> wheelThreads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                wheelThreads.add(thread);
            }
        }
        // With an empty set the join loop below would pass without checking anything, so at least
        // one thread must be found first.
        assertFalse(wheelThreads.isEmpty());
        for (Thread thread : wheelThreads) {
            // join(5000) returns after at most 5 s whether or not the thread has ended, so isAlive
            // decides the result.
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
