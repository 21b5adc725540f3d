/*
 * Moves the loop view's scroll offset toward a target offset, a tenth of the remaining distance
 * per run and at least 1 px. The view is redrawn after each step. When nothing remains, the step
 * cancels the scheduled task and sends message 3000.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/**
 * 平滑滚动执行器
 *
 *
 */
public final class SmoothScrollRunnable implements Runnable {

    final LoopView loopView;
    int totalDistance;
    int remainingDistance;
    int step;

    /**
     * 构造方法
     *
     * @param offset 偏移量
     */
    public SmoothScrollRunnable(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.totalDistance = offset;
        // A sentinel meaning not started yet; the first run replaces it with totalDistance.
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }

    /**
     * 执行
     */
    @Override
    public final void run() {
        //remainingDistance这个值的初始化
        // totalDistance等于offset
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = this.totalDistance;
        }
        // For an offset of 25, the steps run 2, 2, 2, 1 and so on, and fall to single pixels near
        // the end. Truncation toward zero would give 0 there, so the step is forced to 1 or -1.
        step = (int) ((float) this.remainingDistance * 0.1F);
        if (step == 0) {
            //step的绝对值最小为1
            if (this.remainingDistance < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        //剩余距离为0，滚动结束
        if (Math.abs(remainingDistance) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
            return;
        }

        loopView.totalScrollY = loopView.totalScrollY + step;
        loopView.handler.sendEmptyMessage(1000);
        remainingDistance = remainingDistance - step;
    }
}
