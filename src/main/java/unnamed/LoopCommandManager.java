/*
 * Runs each added command repeatedly on one lazily created background thread. The command object
 * itself serves as the Handler token for its posts. The first run is immediate, and each next one
 * is posted max(20, delayMillis) ms after the previous execute returns. Adding and removing hold
 * the set's lock, so a command in the set has at most one pending post.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.elvoro.iVMS.base.loop.LoopCommand;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Commands run again and again on a background thread, each every delayMillis milliseconds (20 at least),
 * until they are removed.
 */
public final class LoopCommandManager {
    /**
     * Floor on the delay: a delayMillis of 0 or below still waits 20 ms between runs.
     */
    private static final long MIN_INTERVAL = 20;
    private static final LoopCommandManager instance = new LoopCommandManager();

    /**
     * Adding a command already in the set does nothing, so it cannot loop twice.
     */
    private final Set<LoopCommand> commands = Collections.synchronizedSet(new HashSet<LoopCommand>());
    private Handler handler;

    private LoopCommandManager() {
    }

    public static LoopCommandManager getInstance() {
        return instance;
    }

    /**
     * The thread starts on first use and is never quit. All commands share it, so a slow execute
     * delays the others.
     */
    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LoopCommandManager");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void addCommand(final LoopCommand command) {
        if (command == null) {
            return;
        }
        final Handler loop = handler();
        // Adding and posting happen under one lock so that removeCommand cannot slip in between
        // them.
        synchronized (commands) {
            if (!commands.add(command)) {
                return;
            }
            loop.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // A run may already be dequeued when the command is removed; this skips it.
                    if (!commands.contains(command)) {
                        return;
                    }
                    // execute runs outside the lock, so removeCommand does not wait for a run in
                    // progress.
                    command.receiver.execute();
                    synchronized (commands) {
                        if (commands.contains(command)) {
                            // Clears any stray post of this token before rescheduling. With
                            // delayMillis 500, the next run comes 500 ms after this execute ends.
                            loop.removeCallbacksAndMessages(command);
                            loop.postAtTime(this, command,
                                    SystemClock.uptimeMillis() + Math.max(MIN_INTERVAL, command.delayMillis));
                        }
                    }
                }
            }, command, SystemClock.uptimeMillis());
        }
    }

    /** The command is not run again; a run already going ends normally. */
    public void removeCommand(LoopCommand command) {
        if (command != null) {
            synchronized (commands) {
                commands.remove(command);
                // Calling handler() here starts the thread if no command was ever added.
                handler().removeCallbacksAndMessages(command);
            }
        }
    }
}
