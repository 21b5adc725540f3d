package unnamed;

import android.content.Context;

import com.videogo.exception.ErrorModel;

/**
 * Keeps the code of the last error that a local device, SDK or check reported, and turns error
 * codes into the texts of ErrorModel.
 */
public final class AppErrorManager {
    private static AppErrorManager instance;

    private int lastError;

    private AppErrorManager() {
    }

    public static synchronized AppErrorManager getInstance() {
        if (instance == null) {
            instance = new AppErrorManager();
        }
        return instance;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized void setLastError(int errorCode) {
        lastError = errorCode;
    }

    public int getLastErrorCode() {
        return getLastError();
    }

    public int getErrorCode() {
        return getLastError();
    }

    public void setErrorCode(int errorCode) {
        setLastError(errorCode);
    }

    /** The text of an error code, with the code itself when no text is known. */
    public String getErrorMessage(int errorCode) {
        Context context = LocalInfo.getInstance() == null ? null : LocalInfo.getInstance().getContext();
        if (context == null) {
            return "(" + errorCode + ")";
        }
        return ErrorModel.ERROR_WEB_SERVER_EXCEPTION.getErrorDesc(context, errorCode);
    }

    public String getErrorDescription(int errorCode) {
        return getErrorMessage(errorCode);
    }

    public String getErrorInfo(int errorCode) {
        return getErrorMessage(errorCode);
    }
}
