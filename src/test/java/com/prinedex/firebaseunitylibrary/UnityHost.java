package com.prinedex.firebaseunitylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Does Unity's part for the tests and the example: a host activity, the proxy's launch, the user at the account chooser. */
class UnityHost {

    /** A running host activity, and no request, Google id or Firebase user left from before. */
    static void start() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInActivity.currentInstance = null;
        GoogleSignInActivity.CurrentGoogleID = "";
        FirebaseUnityAuth.getInstance().logout();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the activity that the library last started, as Android would, and lets it connect. */
    static GoogleSignInActivity runProxy() {
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        GoogleSignInActivity proxy = Robolectric.buildActivity(GoogleSignInActivity.class, intent).setup().get();
        idle();
        return proxy;
    }

    /** Picks accountName in the chooser that the proxy opened, or cancels it when accountName is null. */
    static void answerChooser(GoogleSignInActivity proxy, String accountName) {
        Intent chooser = shadowOf(proxy).getNextStartedActivityForResult().intent;
        Intent answer = accountName == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        shadowOf(proxy).receiveResult(chooser, accountName == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        idle();
    }

    /** The last UnitySendMessage, as "node.function(message)". */
    static String lastMessage() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("UnitySendMessage");
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    /** Signs accountName in to Google through the proxy and returns the ID token that Unity gets. */
    static String googleSignIn(String accountName) {
        FirebaseUnityAuth.getInstance().loginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        answerChooser(runProxy(), accountName);
        return lastMessage().replaceFirst("^Auth\\.OnGoogle\\((.*)\\)$", "$1");
    }
}
