/*
 * Handler tied to the current thread's Looper that holds the given object only through a weak
 * reference, so the handler does not keep it reachable.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
    private WeakReference<Object> mWeakRef;

    public WeakRefHandler(Object obj) {
        super();
        this.mWeakRef = new WeakReference<>(obj);
    }
}
