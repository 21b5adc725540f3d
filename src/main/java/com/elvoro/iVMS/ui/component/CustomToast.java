package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the local-device screens, always made with the application context so that a toast
 * shown while a screen closes does not hold the screen.
 */
public class CustomToast {

    private CustomToast() {
    }

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
