/*
 * Runs a dedicated Looper thread for barcode decoding and hands out the handler that receives
 * frames. The constructor builds the decode hints, using primary plus secondary formats when none
 * are given. run() prepares the Looper, creates the handler on it and releases a latch, so
 * getHandler() blocks until that handler exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class NikoDecodeThread extends Thread
{

    private final QrCodeCaptureActivity captureActivity;
    private final Hashtable<DecodeHintType, Object> decodeHints;
    private Handler handler;
    private final CountDownLatch handlerReady;

    NikoDecodeThread(QrCodeCaptureActivity captureActivity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback)
    {
        this.captureActivity = captureActivity;
        handlerReady = new CountDownLatch(1);
        decodeHints = new Hashtable<>(3);
        if(decodeFormats == null || decodeFormats.isEmpty())
        {
            decodeFormats =new Vector<>();
            decodeFormats.addAll(DecodeFormats.PRIMARY_FORMATS);
            decodeFormats.addAll(DecodeFormats.SECONDARY_FORMATS);
        }
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if(characterSet != null)
            decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        // Hashtable rejects null values, so resultPointCallback must not be null or this put
        // throws NullPointerException.
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }


    final Handler getHandler()
    {
        try {
            // If the wait is interrupted before run() counts down, the handler returned can still
            // be null.
            handlerReady.await();
        }
        catch (InterruptedException e)
        {
            // interrupted while waiting; return whatever handler is set
        }
        return handler;
    }

    @Override
    public final void run()
    {
        // prepare must come first, because the handler created next binds to this thread's Looper
        // and its messages are then handled on this thread.
        Looper.prepare();
        handler = new NikoDecodeHandler(captureActivity, decodeHints);
        handlerReady.countDown();
        Looper.loop();
        return;
    }
}
