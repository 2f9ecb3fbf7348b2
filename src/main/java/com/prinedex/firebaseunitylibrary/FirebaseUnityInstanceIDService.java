/*
 * Declares a Firebase instance ID service subclass with only default behavior.
 */
package com.prinedex.firebaseunitylibrary;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseUnityInstanceIDService extends FirebaseInstanceIdService {
    public FirebaseUnityInstanceIDService() {
        super();
    }
}
