// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService:
// a Service whose callbacks do nothing; a subclass overrides them. No message arrives by itself
// here: a test hands a message Bundle (as Intent extras) to handleIntent, which delivers it as
// Firebase does. A notification message ("gcm.n." keys) while the app's process is not in the
// foreground (ActivityManager's process importance) is shown as a notification whose tap launches
// the app with the message's keys as extras; any other message goes to onMessageReceived.
package com.google.firebase.messaging;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import java.util.List;

public class FirebaseMessagingService extends Service {

    private static final String CHANNEL = "fcm_fallback_notification_channel";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        RemoteMessage message = new RemoteMessage(data);
        // Unlike the real service, message_type is never read here, so a deleted-messages or
        // send-event message also reaches onMessageReceived, and onMessageSent is never called.
        if (message.getNotification() == null || isAppForeground()) {
            onMessageReceived(message);
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launch.putExtras(data);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        // The small icon is always the app's own; the real service first uses the message's icon
        // key or the default notification icon named in the manifest metadata.
        Notification notification = new Notification.Builder(this, CHANNEL)
                .setContentTitle(message.getNotification().getTitle())
                .setContentText(message.getNotification().getBody())
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT))
                .build();
        manager.notify("FCM-Notification:" + message.getMessageId(), 0, notification);
        System.out.println("[stand-in Firebase Messaging] notification shown: " + message.getNotification().getTitle()
                + " / " + message.getNotification().getBody());
    }

    private boolean isAppForeground() {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
