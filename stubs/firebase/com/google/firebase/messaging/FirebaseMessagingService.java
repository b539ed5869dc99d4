// A plain stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which the package
// registries here don't serve. No push service is rebuilt: nothing delivers messages; a caller
// (a test) hands a RemoteMessage to onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each incoming message; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, unlike Firebase, which returns a binder.
        return null;
    }
}
