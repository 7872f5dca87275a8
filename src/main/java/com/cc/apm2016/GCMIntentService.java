/*
 * Receives Google Cloud Messaging callbacks. Registration, unregistration and errors are only
 * logged. Each incoming message is shown as a notification whose text is the intent's "message"
 * extra and whose action opens insightApp.
 */
package com.cc.apm2016;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "===GCMIntentService===";

    public GCMIntentService() {
        // The base class is given the sender ID whose pushes this service accepts.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "unregistered = " + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

	    /* define the intent action to take on opening notification */
        Intent notificationIntent = new Intent(this, insightApp.class);
        // Request code and flags are both 0, so an equal PendingIntent that already exists is
        // returned unchanged instead of being replaced.
        PendingIntent resultIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

	    /* define the notification itself */
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("APM 2016 Notification")
                        .setContentText(intent.getStringExtra("message"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("message")))
                        .addAction(R.drawable.nexticon, "Open App", resultIntent);

        // The fixed id 1000 passed to notify makes each new message replace the previous
        // notification rather than stack beside it.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	    /* display the notification */
        mNotificationManager.notify(1000, mBuilder.build());
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // Returns the base class's answer, so the library's default decides whether the failed
        // operation is retried.
        return super.onRecoverableError(context, errorId);
    }

}
