/*
 * Declares a Firebase messaging service subclass that adds nothing to FirebaseMessagingService.
 */
package com.prinedex.firebaseunitylibrary;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseUnityCloudMessagingService extends FirebaseMessagingService {

    public FirebaseUnityCloudMessagingService()
    {

    }

}
