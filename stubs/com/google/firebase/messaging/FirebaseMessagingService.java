// Stand-in for Firebase messaging, which can't be had here: a service whose callbacks a push stand-in may call.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.Map;
import java.util.UUID;

public class FirebaseMessagingService extends Service {
    /** The action the app's manifest declares its messaging service for. */
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /**
     * Hands a push (its data) to the app as Android does: each service the manifest declares for
     * {@link #MESSAGING_EVENT} is created on the app's context and gets the message in onMessageReceived.
     */
    public static void deliver(Context context, Map<String, String> data) throws ReflectiveOperationException {
        Intent event = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo resolved : context.getPackageManager().queryIntentServices(event, 0)) {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(resolved.serviceInfo.name, true,
                    context.getClassLoader()).getDeclaredConstructor().newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onMessageReceived(new RemoteMessage(null, UUID.randomUUID().toString(), System.currentTimeMillis(), data, null));
            service.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception exception) {
    }
}
