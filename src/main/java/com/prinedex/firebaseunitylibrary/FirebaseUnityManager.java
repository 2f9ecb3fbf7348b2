/*
 * Holds the single auth and database wrappers that the rest of the library reaches through their
 * getInstance methods. The manager is created on the first getInstance call, and its constructor
 * builds both wrappers together.
 */
package com.prinedex.firebaseunitylibrary;

public class FirebaseUnityManager {

    FirebaseUnityAuth mFirebaseUnityAuth;
    FirebaseUnityDatabase mFirebaseUnityDatabase;

    private static FirebaseUnityManager ourInstance = null;

    public static FirebaseUnityManager getInstance() {
        if ( ourInstance == null ) {
            ourInstance = new FirebaseUnityManager();
        }
        return ourInstance;
    }

    public FirebaseUnityAuth GetFirebaseUnityAuth() { return mFirebaseUnityAuth; }

    public FirebaseUnityDatabase GetFirebaseUnityDatabase() { return mFirebaseUnityDatabase; }


    private FirebaseUnityManager() {
        mFirebaseUnityAuth = new FirebaseUnityAuth();
        mFirebaseUnityDatabase = new FirebaseUnityDatabase();
    }


}
