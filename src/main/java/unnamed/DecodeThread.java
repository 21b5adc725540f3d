/*
 * Hosts the barcode decoder on its own looper thread. The constructor builds the reader hints, run
 * creates the decode handler on this thread, and getHandler lets other threads wait until that
 * handler exists. Frames posted to the handler are therefore decoded off the caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final QrCodeCaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler; 
    private final CountDownLatch handlerInitLatch;

    DecodeThread(QrCodeCaptureActivity activity,
                        Vector<BarcodeFormat> decodeFormats,
                        String characterSet, ResultPointCallback resultPointCallback) {

        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        // Capacity 3 matches the at most three hints put below.
        hints = new Hashtable<DecodeHintType, Object>(3);

        // Null or empty formats fall back to the primary and secondary format sets combined.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormats.PRIMARY_FORMATS);
            decodeFormats.addAll(DecodeFormats.SECONDARY_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // The character set hint is added only when one is given.
        if (characterSet != null)
        	hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                resultPointCallback);
    }

    final Handler getHandler() {
        try {
            // Blocks until run has created the handler, so a caller that asks right after start()
            // waits instead of reading the field too early.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public final void run() {
        // The handler is built after prepare so it binds to this thread's looper. The latch is
        // released before loop, which blocks until quit.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

}
