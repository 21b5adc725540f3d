package com.videogo.universalimageloader.core.assist;

import com.videogo.universalimageloader.core.download.DecryptException;

/**
 * Why an image failed to load: the library's reasons, and a wrong decryption key.
 */
public class FailReason {
    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, DECRYPT_CODE_ERROR, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    /** The library's reason; a decryption failure in its cause becomes DECRYPT_CODE_ERROR. */
    public static FailReason of(com.nostra13.universalimageloader.core.assist.FailReason reason) {
        Throwable cause = reason.getCause();
        for (Throwable t = cause; t != null; t = t.getCause()) {
            if (t instanceof DecryptException) {
                return new FailReason(FailType.DECRYPT_CODE_ERROR, cause);
            }
        }
        return new FailReason(FailType.valueOf(reason.getType().name()), cause);
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
