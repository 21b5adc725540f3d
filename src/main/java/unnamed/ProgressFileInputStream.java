/*
 * Reads a file while counting bytes, reports each step to a ProgressListener, and can watch for a
 * stall. A starting offset given to the constructor is skipped on the first read and counted as
 * progress. The inner StallMonitor thread compares bytesRead with totalLength every 200 ms, under
 * a lock it shares with read. It calls its StallListener once if no bytes arrive for 10 s. Setting
 * interrupted makes the next read fail, and both close and an interrupted read tell the monitor to
 * quit.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ProgressFileInputStream extends FileInputStream {
    /**
     * Static, so every stream instance and its monitor share this one lock.
     */
    private static final Object streamLock = new Object();
    public long bytesRead = 0;
    public ProgressListener progressListener;
    public boolean interrupted = false;
    private long pendingSkip = 0;
    /**
     * Set from outside this class. The monitor stops once bytesRead reaches it, so if it stays 0
     * the monitor ends on its first tick.
     */
    public long totalLength = 0;
    public StallMonitor watchdog = new StallMonitor();

    public interface StallListener {
        void onStall();
    }

    public final class StallMonitor extends Thread {
        private final int intervalMs = 200;
        boolean started = false;
        private long lastBytes = 0;
        private long stalledMs = 0;
        StallListener listener = null;
        long lastCheckTime;
        boolean cancelled = false;

        StallMonitor() {
        }

        public static StallListener setListener(StallMonitor monitor, StallListener listener) {
            monitor.listener = listener;
            return listener;
        }

        @Override
        public final void run() {
            started = true;
            while (true) {
                try {
                    sleep(200);
                    if (cancelled) break;

                    StallMonitor.this.lastCheckTime = System.currentTimeMillis();

                    // stall detection logic
                    StallMonitor.this.stalledMs += 200;
                    synchronized (ProgressFileInputStream.this.streamLock) {
                        if (cancelled) break;
                        if (ProgressFileInputStream.this.bytesRead >= ProgressFileInputStream.this.totalLength) {
                            break;
                        }
                        System.out.println(ProgressFileInputStream.this.bytesRead + "," + ProgressFileInputStream.this.totalLength);
                        // Any growth resets the counter and skips the stall test. Example: stuck
                        // at 4096 bytes, 50 ticks of 200 ms bring stalledMs to 10000 and fire
                        // onStall.
                        if (lastBytes < ProgressFileInputStream.this.bytesRead) {
                            lastBytes = ProgressFileInputStream.this.bytesRead;
                            StallMonitor.this.stalledMs = 0L;
                            continue;
                        }
                    }
                    // no progress for 10 seconds
                    if (StallMonitor.this.stalledMs >= 10000L) {
                        if (listener != null) {
                            listener.onStall();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        @Override
        public final synchronized void start() {
            started = true;
            super.start();
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return super.read(buffer);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (pendingSkip != 0) {
            // The return value of skip is not checked: the full pendingSkip is added to bytesRead
            // and reported with type 0.
            skip(pendingSkip);
            synchronized (streamLock) {
                bytesRead += pendingSkip;
            }
            if (progressListener != null) {
                progressListener.readSize(0, bytesRead, pendingSkip);
            }
            pendingSkip = 0L;
        }

        // The monitor starts lazily, on the first read after a StallListener has been set, and
        // only once.
        if (watchdog != null && watchdog.listener != null & !watchdog.started) {
            watchdog.start();
        }

        int bytesReadThisCall = super.read(buffer, offset, length);

        // Checked after the read, so the bytes from this call are not counted, and the monitor is
        // told to quit.
        if (interrupted) {
            if (watchdog != null) {
                watchdog.cancelled = true;
            }
            throw new IOException("read interrupted");
        }

        synchronized (streamLock) {
            // At end of file super.read returns -1, which is kept out of bytesRead.
            if (bytesReadThisCall > 0) {
                bytesRead += bytesReadThisCall;
            }
        }

        if (progressListener != null) {
            progressListener.readSize(1, bytesRead, bytesReadThisCall);
        }
        return bytesReadThisCall;
    }

    @Override
    public void close() throws IOException {
        if (watchdog != null) {
            synchronized (streamLock) {
                watchdog.cancelled = true;
            }
        }
        super.close();
    }

    public ProgressFileInputStream(String path, long skip) throws FileNotFoundException {
        super(path);
        bytesRead = 0;
        // A negative skip is ignored, so reading starts at the beginning of the file.
        if (skip >= 0L) {
            pendingSkip = skip;
        }
    }
}
