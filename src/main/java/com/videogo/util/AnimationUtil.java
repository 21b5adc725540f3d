package com.videogo.util;

/** The transition to play when the next screen opens; the screen that plays it clears it. */
public class AnimationUtil {

    public static int enterAnim;
    public static int exitAnim;

    public static void clearPendingTransition() {
        enterAnim = 0;
        exitAnim = 0;
    }
}
