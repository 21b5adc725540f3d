/*
 * Logs the outcome of the push unregistration request that PyroClientHelper.unRegisterGcmPyro
 * starts.
 */
package unnamed;

import com.videogo.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class UnregisterCallback implements Callback {
    final PyroClientHelper owner;

    public UnregisterCallback(PyroClientHelper pyroClientHelper) {
        this.owner = pyroClientHelper;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        LogUtil.infoLog("PyroClientHelper", "unRegisterGcmPyroFail" + (e != null ? e.getMessage() : ""));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            LogUtil.infoLog("PyroClientHelper", "unRegisterGcmPyroResult" + response.toString());
        } finally {
            // In finally, so the body and connection are released even if the logging throws.
            response.close();
        }
    }
}
