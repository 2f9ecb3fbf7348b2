package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for Firebase Instance ID's service base: a plain service that refreshes no token. */
public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
