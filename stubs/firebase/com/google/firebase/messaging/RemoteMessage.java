// A plain stand-in for Firebase Cloud Messaging's RemoteMessage, which the package registries
// here don't serve. No push service is rebuilt: this only carries a notification's title and body.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    /**
     * A message whose notification part has this title and body. With both null it is a
     * data-only message, whose getNotification() returns null.
     */
    public RemoteMessage(String title, String body) {
        // Firebase reads the notification fields from a Bundle rather than taking strings.
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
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
