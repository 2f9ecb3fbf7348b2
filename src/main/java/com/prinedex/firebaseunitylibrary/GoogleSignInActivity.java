/*
 * Runs one Google account action for Unity inside a short-lived activity: interactive sign-in,
 * silent sign-in or sign-out, chosen by an int extra in the launching intent. The static
 * StartProxy methods set the web client ID and request type and launch the activity from Unity's
 * current activity. onCreate then builds and connects a GoogleApiClient that asks for an ID token
 * and email. When the client connects, FirebaseUnityAuth.onConnected calls DoAuthProcess on
 * currentInstance, which picks the action. Each action reports through FirebaseUnityAuth's result
 * methods and ends with FinishActivity, which closes the activity and clears currentInstance so
 * the next request is accepted.
 */
package com.prinedex.firebaseunitylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

/**
 * Proxy activity that runs Google sign-in, silent sign-in or sign-out for Unity.
 */
public class GoogleSignInActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Intent extra key carrying one of the request type codes below.
     */
    private static final String REQUEST_TYPE_CODE = "REQUEST_TYPE_CODE";

    /**
     * DoAuthProcess falls back to GOOGLE_SIGN_IN when the intent has no type extra.
     */
    public static final int GOOGLE_SIGN_IN = 100;
    public static final int GOOGLE_SILENT_SIGN_IN = 101;
    public static final int GOOGLE_SIGN_OUT = 102;

    /**
     * Request code for the chooser activity; onActivityResult parses only results that carry it.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Google account ID from the last successful sign-in, or "" after a failed one.
     * FirebaseUnityAuth matches it against the google.com provider UID when linking, and sign-out
     * leaves it unchanged.
     */
    public static String CurrentGoogleID = "";

    /**
     * Static because the system creates the activity from an intent; StartProxy methods set it
     * before launch, and onCreate reads it.
     */
    public static String DefaultWebClientId;
    /**
     * Non-null from onCreate until FinishActivity; FirebaseUnityAuth uses it both to reach this
     * activity and as its busy guard.
     */
    static GoogleSignInActivity currentInstance;

    private GoogleApiClient mGoogleApiClient;

    private int typeCode;
    private boolean resultWasSet = false;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // requestIdToken ties the account's ID token to this web client ID, which is what
        // FirebaseUnityAuth turns into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DefaultWebClientId)
                .requestEmail()
                .build();

        // The client is built on Unity's activity, and its listeners are the shared
        // FirebaseUnityAuth. Connection events therefore reach FirebaseUnityAuth, not the
        // overrides in this class.
        mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
                .addConnectionCallbacks(FirebaseUnityAuth.getInstance())
                .addOnConnectionFailedListener(FirebaseUnityAuth.getInstance())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mGoogleApiClient.connect();
        // connect() reports asynchronously, so currentInstance is set before
        // FirebaseUnityAuth.onConnected reads it.
        currentInstance = this;
    }


    @Override
    public void onConnected(Bundle bundle) {
        DoAuthProcess();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        FirebaseUnityAuth.getInstance().loginGoogleResultFailed("Google Api Client Connect Failed!");
    }

    @Override
    protected void onDestroy() {
        // Releases the client on every exit path, since each action ends by finishing this
        // activity.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Unity", "onStart");

        // Runs the action only if the client is already connected; otherwise
        // FirebaseUnityAuth.onConnected starts it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            DoAuthProcess();
        }
    }

    void DoAuthProcess() {
        // Read from the intent on each call, so a repeated call repeats the same action.
        typeCode = getIntent().getIntExtra(REQUEST_TYPE_CODE, GoogleSignInActivity.GOOGLE_SIGN_IN);

        switch (typeCode)
        {
            case GoogleSignInActivity.GOOGLE_SIGN_IN:
                signIn();
                break;
            case GoogleSignInActivity.GOOGLE_SILENT_SIGN_IN:
                silentSignIn();
                break;
            case GoogleSignInActivity.GOOGLE_SIGN_OUT:
                signOut();
                break;
            // Unknown codes start nothing and nothing finishes the activity.
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes skip parsing but still reach FinishActivity.
        Log.d("Unity", "onActivityResult: " + requestCode + " ResultCode: " + resultCode);

        // indicate that google action is completed.
        resultWasSet = true;

        // Check which request we're responding to
        if (requestCode == RC_SIGN_IN) {
            try {
                // Any exception while reading the result is reported to Unity as a failure
                // carrying ex.toString().
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                if (result.isSuccess()) {
                    Log.d("Unity", "login success");
                    // On success the ID token goes to Unity and the account ID is kept for
                    // linkWithCredential.
                    FirebaseUnityAuth.getInstance().loginGoogleResultSuccess(result.getSignInAccount().getIdToken());
                    CurrentGoogleID = result.getSignInAccount().getId();
                } else {
                    Log.d("Unity", "login failed: " + result.getStatus().toString());
                    FirebaseUnityAuth.getInstance().loginGoogleResultFailed(result.getStatus().toString());
                    CurrentGoogleID = "";
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.d("Unity", "GooglePlaySupportActivity::onActivityResult Error: " + ex.getMessage());
                FirebaseUnityAuth.getInstance().loginGoogleResultFailed(ex.toString());
                CurrentGoogleID = "";
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);

        // The activity closes whether the sign-in succeeded, failed or threw.
        FinishActivity();
    }

    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The chooser's outcome comes back through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void silentSignIn() {
        // Tries to sign in with no UI; the result may be ready at once or arrive later.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        // A result that is done but failed goes to the callback below, which reports the failure.
        if (opr.isDone() && opr.get().isSuccess()) {
            Log.d("Unity", "login success");
            FirebaseUnityAuth.getInstance().loginGoogleResultSuccess(opr.get().getSignInAccount().getIdToken());
            GoogleSignInActivity.CurrentGoogleID = opr.get().getSignInAccount().getId();
            // The immediate path finishes here; the pending path finishes inside the callback.
            FinishActivity();
        } else {
            Log.d("Unity", "login pending");
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult result) {
                    Log.d("Unity", "login pending: " + result.getStatus().toString());
                    if (result.isSuccess() ) {
                        FirebaseUnityAuth.getInstance().loginGoogleResultSuccess(result.getSignInAccount().getIdToken());
                        GoogleSignInActivity.CurrentGoogleID = result.getSignInAccount().getId();
                    } else {
                        // Unlike the interactive path, failure sends only the numeric status code
                        // as text.
                        FirebaseUnityAuth.getInstance().loginGoogleResultFailed(String.valueOf(result.getStatus().getStatusCode()));
                        GoogleSignInActivity.CurrentGoogleID = "";
                    }
                    FinishActivity();
                }
            });
        }
    }

    public void signOut() {
        // Only the Google session is signed out; Firebase sign-in and CurrentGoogleID are
        // untouched.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                Log.d("Unity", "sign out: " + status.getStatus().toString());
                FirebaseUnityAuth.getInstance().logoutGoogleResult(status.getStatus().toString());
                FinishActivity();
            }
        });
    }

    public static Intent CreateIntent() {
        // The intent is built against Unity's current activity rather than an instance of this
        // class.
        return new Intent(UnityPlayer.currentActivity, GoogleSignInActivity.class);
    }

    public static void StartProxyForSignIn(String webClientId) {
        DefaultWebClientId = webClientId;
        // Create an intent to open this class and pass it some data
        Intent i = GoogleSignInActivity.CreateIntent();
        i.putExtra(REQUEST_TYPE_CODE, GoogleSignInActivity.GOOGLE_SIGN_IN);
        // Start the activity with the newly created intent
        GoogleSignInActivity.StartProxy(i);
    }

    public static void StartProxyForSilentSignIn(String webClientId) {
        DefaultWebClientId = webClientId;
        Intent i = GoogleSignInActivity.CreateIntent();
        i.putExtra(REQUEST_TYPE_CODE, GoogleSignInActivity.GOOGLE_SILENT_SIGN_IN);
        GoogleSignInActivity.StartProxy(i);
    }

    /**
     * No client ID is set, so onCreate reuses whatever DefaultWebClientId holds from an earlier
     * sign-in launch.
     */
    public static void StartProxyForSignout() {
        Intent i = GoogleSignInActivity.CreateIntent();
        i.putExtra(REQUEST_TYPE_CODE, GoogleSignInActivity.GOOGLE_SIGN_OUT);
        GoogleSignInActivity.StartProxy(i);
    }

    public static void StartProxy(Intent i) {
        // The launch comes from Unity's current activity, so this activity opens on top of the
        // Unity player.
        UnityPlayer.currentActivity.startActivity(i);
    }

    public void FinishActivity() {
        // Acts on currentInstance rather than this. Clearing it reopens the guard in
        // FirebaseUnityAuth's login and logout methods, and a second call does nothing.
        if ( currentInstance != null ) {
            currentInstance.finish();
            currentInstance = null;
        }
    }

}
