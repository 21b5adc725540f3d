/*
 * Runs one step of a fling on the loop view each time it is executed. Each step moves the scroll
 * offset by the velocity for a 10 ms slice, then lowers the speed by 20 and asks the view's
 * handler to redraw. When the speed is 20 or less, the step cancels the scheduled task and sends
 * message 2000 so the scroll can settle.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/**
 * 惯性滑动执行器
 *
 */
final class FlingRunnable implements Runnable {

    float velocity;
    float remainingVelocity;
    final LoopView loopView;

    /**
     * 构造方法
     *
     * @param velocity 速度
     */
    FlingRunnable(LoopView loopView, float velocity) {
        this.loopView = loopView;
        this.velocity = velocity;
        // A sentinel meaning the velocity has not been clamped yet; the first run replaces it.
        this.remainingVelocity = 2147483647F;
    }

    /**
     * 执行
     *
     */
    @Override
    public void run() {
        //remainingVelocity这个值的初始化
        if (remainingVelocity == 2147483647F) {
            // Caps the speed at 2000 in either direction and keeps the sign; for example, -3500
            // becomes -2000.
            if (Math.abs(velocity) > 2000.0F) {
                if (velocity > 0.0F) {
                    remainingVelocity = 2000.0F;
                } else {
                    remainingVelocity = -2000.0F;
                }
            } else {
                remainingVelocity = velocity;
            }
        }
        //惯性消失的条件
        if (Math.abs(remainingVelocity) >= 0.0F && Math.abs(remainingVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        //需要移动的距离
        int realDistance = (int) (remainingVelocity * 10.0F / 1000F);
        loopView.totalScrollY -= realDistance;
        // When not looping, the scroll is clamped at the first or last item and the speed is set
        // to 40 away from that edge. The decrement then leaves 20, so the next run stops.
        if (!loopView.isLoop) {
            float lineHeight = loopView.maxTextHeight * loopView.lineSpacingMultiplier;
            if (loopView.totalScrollY <= (int) (-loopView.initPosition * lineHeight)) {
                remainingVelocity = 40F;
                loopView.totalScrollY = (int) (-loopView.initPosition * lineHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * lineHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * lineHeight);
                remainingVelocity = -40F;
            }
        }

        if (remainingVelocity < 0.0F) {
            remainingVelocity = remainingVelocity + 20F;
        } else {
            remainingVelocity = remainingVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
