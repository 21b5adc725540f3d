/*
 * Turns integer codes sent by the scroll runnables into actions on the loop view. 1000 redraws the
 * view, and 2000, sent when a fling ends, starts a smooth settle. 3000, sent when a scroll ends,
 * posts the item-selected callback 200 ms later, and only if a listener is set. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/**
 * 循环操作处理器
 *
 */
public final class LoopHandler extends Handler {

    final LoopView loopView;

    /**
     * 构造方法
     *
     * @param loopView 循环控件
     */
    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    /**
     * 处理器处理消息
     *
     * @param msg 消息
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000://重新绘制
                loopView.invalidate();
                break;
            case 3000://滚动结束，回调选中项
                if (loopView.onItemSelectedListener != null)
                    loopView.postDelayed(new SelectedItemRunnable(loopView), 200L);
                break;
            case 2000://惯性结束，平滑滚动到位
                loopView.smoothScroll(LoopView.ACTION.FLING);
                break;
        }
    }
}
