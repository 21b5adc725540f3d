package com.videogo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeDragLayoutTest {

    /** A row whose menu (first child) is 100 px wide and whose content is the second child. */
    private static SwipeDragLayout row(Context context) {
        SwipeDragLayout layout = new SwipeDragLayout(context);
        View menu = new View(context);
        layout.addView(menu);
        layout.addView(new View(context));
        menu.layout(0, 0, 100, 40);
        return layout;
    }

    private static float contentOffset(SwipeDragLayout layout) {
        return layout.getChildAt(1).getTranslationX();
    }

    @Test
    public void oneRowOpenAtATimeAndResetClosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeDragLayout first = row(context);
        SwipeDragLayout second = row(context);

        first.open(false);
        assertEquals(-100f, contentOffset(first), 0f);

        second.open(false);
        assertEquals(0f, contentOffset(first), 0f);
        assertEquals(-100f, contentOffset(second), 0f);

        SwipeDragLayout.reset();
        assertEquals(0f, contentOffset(second), 0f);
    }
}
