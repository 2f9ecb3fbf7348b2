/*
 * Connects Firebase sign-in to Unity. It signs in or links a Firebase user from Facebook or Google
 * credentials and reports each outcome by sending a flag string to a named Unity object and
 * method. Google account sign-in goes through GoogleSignInActivity. The login and logout methods
 * store the Unity target in fields and launch that activity, which later calls
 * loginGoogleResultSuccess, loginGoogleResultFailed or logoutGoogleResult, and those read the
 * stored target. The cached Firebase user decides the credential path: with none cached the
 * credential signs in, otherwise it is linked to the current user.
 */
package com.prinedex.firebaseunitylibrary;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class FirebaseUnityAuth implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Unity target for the Google sign-out result, set by logoutGoogle and read by
     * logoutGoogleResult.
     */
    String mCallbackLogoutGoogleNode;
    String mCallbackLogoutGoogleFunction;
    FirebaseAuth mFirebaseAuth;
    /**
     * Set only when signInWithCredential completes and cleared on its failure or by logout;
     * linking leaves it unchanged.
     */
    FirebaseUser mFirebaseUser;
    /**
     * True after loginGoogleResultSuccess, false after a failed login or a sign-out result.
     */
    boolean mIsGoogleLoggedIn = false;


    public static final int RC_SIGN_IN = 9001;

    /**
     * Unity target for Google login results, kept from the last call that launched the activity;
     * both result methods read these three fields.
     */
    public String mCallbackLoginGoogleNode = "";
    public String mCallbackLoginGoogleSuccessFunction = "";
    public String mCallbackLoginGoogleFailedFunction = "";


    public FirebaseUnityAuth()
    {
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Returns the object owned by the manager singleton, so every caller shares the same callback
     * fields and cached user.
     */
    public static FirebaseUnityAuth getInstance() {
        return FirebaseUnityManager.getInstance().GetFirebaseUnityAuth();
    }

    public FirebaseUser GetFirebaseUser() { return mFirebaseUser; }

    /**
     * Requires a prior successful signInWithCredential, since mFirebaseUser stays null until then.
     */
    public String GetFirebaseUserUID() {return mFirebaseUser.getUid(); }


    /**
     * With no cached user the token signs in and id goes unused; otherwise id is matched against
     * the user's facebook.com provider entry. Both paths send "SUC_SIGN_IN" or "ERR_SIGN_IN" to
     * node.callback.
     */
    public void loginWithFacebookAccessToken(String id, String token, String node, String callback)
    {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);

        if ( mFirebaseUser == null) {
            signInWithCredential(credential, node, callback, "SUC_SIGN_IN", "ERR_SIGN_IN");
        } else {
            linkWithCredential("facebook.com", id, credential, node, callback, "SUC_SIGN_IN", "ERR_SIGN_IN");
        }
    }

    public boolean IsGoogleLoggedIn() { return mIsGoogleLoggedIn; }

    /**
     * The activity's GoogleApiClient registers this object, not the activity, as its connection
     * listener, so this call starts the requested Google action once the client connects.
     */
    @Override
    public void onConnected(Bundle bundle) {
        GoogleSignInActivity.currentInstance.DoAuthProcess();
    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.d("Unity", "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs; no Unity message is sent from here.
        Log.d("Unity", "onConnectionFailed : " + connectionResult.toString());
    }

    public void loginGoogle(String webClientID, String node, String callbackSuccess, String callbackFail) {
        // Skipped while an activity is live, so an overlapping request neither launches a second
        // activity nor overwrites the stored Unity target.
        if ( GoogleSignInActivity.currentInstance == null ) {
            GoogleSignInActivity.StartProxyForSignIn(webClientID);
            mCallbackLoginGoogleNode = node;
            mCallbackLoginGoogleSuccessFunction = callbackSuccess;
            mCallbackLoginGoogleFailedFunction = callbackFail;
        }
    }

    public void silentLoginGoogle(String webClientID, String node, String callbackSuccess, String callbackFail) {
        // Same guard and stored target as loginGoogle, but the activity runs a silent sign-in that
        // shows no account chooser.
        if ( GoogleSignInActivity.currentInstance == null ) {
            GoogleSignInActivity.StartProxyForSilentSignIn(webClientID);
            mCallbackLoginGoogleNode = node;
            mCallbackLoginGoogleSuccessFunction = callbackSuccess;
            mCallbackLoginGoogleFailedFunction = callbackFail;
        }
    }

    public void loginGoogleResultSuccess(String idToken) {
        mIsGoogleLoggedIn = true;
        // The Google ID token itself is the message argument, the same kind of token
        // loginWithGoogleAccessToken takes.
        UnityPlayer.UnitySendMessage(mCallbackLoginGoogleNode, mCallbackLoginGoogleSuccessFunction, idToken);

    }

    public void loginGoogleResultFailed(String err) {
        mIsGoogleLoggedIn = false;
        // err is either the sign-in status text, an exception string or a numeric status code,
        // depending on which path failed.
        UnityPlayer.UnitySendMessage(mCallbackLoginGoogleNode, mCallbackLoginGoogleFailedFunction, err);
    }

    public void loginWithGoogleAccessToken(String idToken, String node, String callback) {
        Log.d("Unity", "loginWithGoogleAccessToken");
        // The credential holds the Google ID token alone; no access token is given.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        Log.d("Unity", "credential: " + credential.toString() );
        if ( mFirebaseUser == null) {
            signInWithCredential(credential, node, callback, "SUC_SIGN_IN", "ERR_SIGN_IN");
            Log.d("Unity", "signInWithCredential");
        } else {
            // Linking compares against the Google account ID stored by the last Google sign-in,
            // not against the token.
            linkWithCredential("google.com", GoogleSignInActivity.CurrentGoogleID, credential, node, callback, "SUC_SIGN_IN", "ERR_SIGN_IN");
            Log.d("Unity", "linkWithCredential");
        }
    }

    public void logoutGoogle( String node, String callback ) {
        // Same guard as loginGoogle, so a sign-out request made while a sign-in activity is open
        // is dropped.
        if (GoogleSignInActivity.currentInstance == null) {
            GoogleSignInActivity.StartProxyForSignout();
            mCallbackLogoutGoogleNode = node;
            mCallbackLogoutGoogleFunction = callback;
        }
    }

    public void logoutGoogleResult(String err) {
        mIsGoogleLoggedIn = false;
        // err carries the sign-out status text; it is sent whether or not the sign-out succeeded.
        UnityPlayer.UnitySendMessage(mCallbackLogoutGoogleNode, mCallbackLogoutGoogleFunction, err);
    }



    /**
     * Completion caches the returned user on success and clears it on failure, then sends
     * successFlag or failFlag as the argument of node.callback.
     */
    public void signInWithCredential(AuthCredential credential, final String node, final String callback, final String successFlag, final String failFlag)
    {
        Log.d("Unity","signInWithCredential") ;
        mFirebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    mFirebaseUser = null;
                    UnityPlayer.UnitySendMessage(node, callback, failFlag);
                } else {
                    mFirebaseUser = task.getResult().getUser();
                    UnityPlayer.UnitySendMessage(node, callback, successFlag);
                }
            }
        });
    }

    /**
     * Works on mFirebaseAuth.getCurrentUser(), not on mFirebaseUser. Provider entries are checked
     * first: a match on provider makes no link call. The same id reports success and a different
     * id reports ERR_SIGN_IN_USER_COLLISION. For example, provider "google.com" with a stored uid
     * of "123" and an id of "456" gives a collision. Only when no entry matches is the credential
     * linked.
     */
    public void linkWithCredential(String provider, String id, AuthCredential credential, final String node, final String callback, final String successFlag, final String failFlag)
    {
        List<? extends UserInfo> providerDatas = mFirebaseAuth.getCurrentUser().getProviderData();

        for (int i = 0; i < providerDatas.size(); i++) {
            Log.d("Unity", "provider : " + provider + " provider_user : " + providerDatas.get(i).getProviderId() + " id : " + id + " id_user : " + providerDatas.get(i).getUid());
            if ( providerDatas.get(i).getProviderId().equals(provider) ) {
                if (providerDatas.get(i).getUid().equals(id)) {
                    Log.d("Unity", "already linked");
                    UnityPlayer.UnitySendMessage(node, callback, successFlag);
                } else {
                    UnityPlayer.UnitySendMessage(node, callback, "ERR_SIGN_IN_USER_COLLISION");
                }
                return;
            }
        }

        mFirebaseAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    Log.d("Unity", "link exception : " + task.getException());
                    UnityPlayer.UnitySendMessage(node, callback, failFlag);
                } else {
                    UnityPlayer.UnitySendMessage(node, callback, successFlag);
                }
            }
        });
    }

    public void unlinkWithGoogle()
    {
        // The unlink task's outcome is not observed and mFirebaseUser is not refreshed.
        mFirebaseAuth.getCurrentUser().unlink("google.com");
    }

    public void unlinkWithFacebook()
    {
        mFirebaseAuth.getCurrentUser().unlink("facebook.com");
    }

    /**
     * Signs out of Firebase only; the Google session and mIsGoogleLoggedIn are left to
     * logoutGoogle.
     */
    public void logout()
    {
        mFirebaseAuth.signOut();
        mFirebaseUser = null;
    }

}
