package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.hikvision.hikconnect.widget.loopview.LoopView;

import java.util.concurrent.TimeUnit;

/**
 * 滑动手势监听器;用于侦测手势;触发特定的onXX方法
 *
 *
 */
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;

    /**
     * 构造方法
     *
     * @param loopView 循环控件
     */
    public FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    /**
     * 松手后滑动处理
     *
     * @param e1        按下事件(FIRST_DOWN  )
     * @param e2        当前事件（MOVE）
     * @param velocityX X轴滑动速度
     * @param velocityY Y轴滑动速度
     * @return true
     */
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any running scroll is cancelled first so only one task changes totalScrollY. The task
        // runs at once, then every 10 ms, which matches the tick FlingRunnable assumes.
        LoopView loop = this.loopView;
        loop.cancelFuture();
        loop.scheduledFuture = loop.executor.scheduleWithFixedDelay(
                new FlingRunnable(loop, velocityY),
                0L,
                10L,
                TimeUnit.MILLISECONDS);
        return true;
    }
}
