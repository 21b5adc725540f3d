/*
 * Two Handlers split the work. uiHandler posts to the main looper, and workHandler posts to a
 * HandlerThread started in the constructor. runInBackground posts each receiver to the worker in
 * list order. PTZ commands chain through ptzQueue: PtzQueueRunner executes its command, removes it
 * under the queue's lock, then posts a runner for the new head.
 */
package com.elvoro.iVMS.base.loop;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

/**
 * 命令调度：抓图、云台命令在后台线程依次执行（云台命令排队，一个执行完再取下一个），
 * 更新消息的命令延时后在 UI 线程执行
 */
public class Invoker {

    /** 共用的调度者，首次使用时创建 */
    public static Invoker instance;

    /** UI 线程 */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** 后台线程 */
    public final Handler workHandler;
    /** 待执行的云台命令，队首为正在执行的命令 */
    public final List<LoopCommand> ptzQueue = new LinkedList<>();
    /** 最近一次安排更新消息的时间 */
    public long lastUpdateTime;

    public Invoker() {
        // One worker thread, so posted commands run one after another, in the order they were
        // posted.
        HandlerThread thread = new HandlerThread("Invoker");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    /** 抓图命令依次在后台线程执行 */
    public final void runInBackground(List<LoopCommand> commands) {
        for (final LoopCommand command : commands) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each receiver starts only after the previous one returns.
                    command.receiver.execute();
                }
            });
        }
    }

    /** 在 UI 线程执行一个命令 */
    public final class UiCommandRunner implements Runnable {
        private final LoopCommand command;

        public UiCommandRunner(LoopCommand command, byte unused) {
            this.command = command;
        }

        @Override
        public void run() {
            command.receiver.execute();
        }
    }

    /** 执行云台队列的队首命令，完成后接着执行下一个 */
    public final class PtzQueueRunner implements Runnable {
        private final LoopCommand command;

        public PtzQueueRunner(LoopCommand command, byte unused) {
            this.command = command;
        }

        @Override
        public void run() {
            // Executes outside the lock, so threads adding to ptzQueue are not held up by a slow
            // command.
            command.receiver.execute();
            LoopCommand next = null;
            synchronized (ptzQueue) {
                // Removes this command by identity, since LoopCommand keeps Object.equals. The
                // next head is then read under the same lock.
                ptzQueue.remove(command);
                if (!ptzQueue.isEmpty()) {
                    next = ptzQueue.get(0);
                }
            }
            if (next != null) {
                // Posting instead of calling run directly lets other work queued on the worker go
                // first.
                workHandler.post(new PtzQueueRunner(next, (byte) 0));
            }
        }
    }
}
