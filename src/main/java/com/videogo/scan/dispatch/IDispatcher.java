package com.videogo.scan.dispatch;

import android.app.Activity;

/** Handles one kind of scanned QR code. */
public interface IDispatcher {

    /** The code is of this dispatcher's kind. */
    boolean accept(String result);

    /** The dispatcher may act in the user's login state. */
    boolean isLoginStateMatched(int loginState);

    /** Acts on the code; fromAlbum is set when the code came from a picture. */
    void execute(Activity activity, boolean fromAlbum);
}
