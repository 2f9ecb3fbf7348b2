package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for Firebase Messaging's service base: a plain service that handles no message. */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
