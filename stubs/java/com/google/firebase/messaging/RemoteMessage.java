// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage. Built, as
// the real one, from the message Bundle: "google.message_id", "message_type", and for a
// notification message "gcm.n.title" and "gcm.n.body". Without any "gcm.n." key it is a data
// message and getNotification() is null.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
        boolean isNotification = false;
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.")) {
                isNotification = true;
                break;
            }
        }
        // Only the plain title and body keys are read; the real class also carries localization
        // keys such as gcm.n.title_loc_key.
        this.notification = isNotification
                ? new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body")) : null;
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
