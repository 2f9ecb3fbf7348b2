/*
 * Runs every job of the library in one sequence, as a Unity script would, and prints each
 * UnitySendMessage answer under a heading. The output shows the calls, their order and what Unity
 * receives.
 */
package com.prinedex.firebaseunitylibrary;

import static com.prinedex.firebaseunitylibrary.UnityHost.*;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Unity's part, and no more: calls the library by its public names as a Unity script does and
 * prints each answer. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * How many logged answers are printed already; the log keeps every item of the test, so each
     * printAnswers prints only the new ones.
     */
    private int printed = 0;

    private void printAnswers() {
        List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("UnitySendMessage");
        while (printed < answers.size()) {
            System.out.println("UnitySendMessage " + answers.get(printed++).msg);
        }
    }

    @Test
    public void walkEveryJob() throws Exception {
        start();
        FirebaseUnityAuth auth = FirebaseUnityAuth.getInstance();

        System.out.println("-- Google sign-in, the user picks player@example.com");
        String idToken = googleSignIn("player@example.com");
        printAnswers();
        System.out.println("IsGoogleLoggedIn " + auth.IsGoogleLoggedIn());

        System.out.println("-- Firebase sign-in with the Google ID token, then link Facebook");
        // A new user is signed in with Google, then the Facebook login links to that user, since
        // one is signed in.
        auth.loginWithGoogleAccessToken(idToken, "Auth", "OnFirebaseLogin");
        idle();
        auth.loginWithFacebookAccessToken("fb-player", "fb-player", "Auth", "OnFirebaseLogin");
        idle();
        printAnswers();
        // Kept for the database paths below.
        String uid = auth.GetFirebaseUserUID();
        System.out.println("GetFirebaseUserUID " + uid);

        System.out.println("-- Unlink Google and Facebook, then log in with Google again: it links");
        auth.unlinkWithGoogle();
        auth.unlinkWithFacebook();
        // Unlinking leaves the user signed in, so this Google login links the account back to the
        // same user.
        auth.loginWithGoogleAccessToken(idToken, "Auth", "OnFirebaseLogin");
        idle();
        printAnswers();

        System.out.println("-- Firebase sign-out, then silent Google sign-in and Firebase sign-in");
        auth.logout();
        // The account from the first sign-in is still remembered, so silent sign-in answers with a
        // token for it. The Google login then finds the user it is linked to, and the uid printed
        // matches the one above.
        auth.silentLoginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        runProxy();
        auth.loginWithGoogleAccessToken(idToken, "Auth", "OnFirebaseLogin");
        idle();
        printAnswers();
        System.out.println("GetFirebaseUserUID " + auth.GetFirebaseUserUID());

        System.out.println("-- Google sign-out, then silent sign-in fails");
        auth.logoutGoogle("Auth", "OnGoogleLogout");
        // The sign-out proxy forgets the account, so the next silent sign-in fails with status
        // code 4.
        runProxy();
        auth.silentLoginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        runProxy();
        printAnswers();
        System.out.println("IsGoogleLoggedIn " + auth.IsGoogleLoggedIn());

        System.out.println("-- Realtime Database");
        FirebaseUnityDatabase database = FirebaseUnityDatabase.getInstance();
        database.SetMyDatabase("games/penguin");
        database.SetValueToMainDatabase("{\"motd\":\"hello\"}", "news");
        // MyDatabase paths are under games/penguin, so this write and the next two reach one node:
        // a set, then level changed to 4, then stars added, leaving level 4, coins 10 and stars 5.
        database.SetValueToMyDatabase("{\"level\":3,\"coins\":10}", "players/" + uid);
        database.UpdateChildrenToMainDatabase("{\"level\":4}", "games/penguin/players/" + uid);
        database.UpdateChildrenToMyDatabase("{\"stars\":5}", "players/" + uid);
        int[] loads = {database.LoadDataFromMainDatabase("news"), database.LoadDataFromMyDatabase("players/" + uid),
                database.LoadDataFromMyDatabase("players/nobody")};
        // Nothing has been idled since the loads started, so the first result is still pending and
        // prints empty.
        System.out.println("PopLoadDataResult before the load ends: \"" + database.PopLoadDataResult(loads[0]) + "\"");
        idle();
        // The third load names a path never written and prints ERR_DATA_IS_NULL.
        for (int load : loads) {
            System.out.println("PopLoadDataResult " + database.PopLoadDataResult(load));
        }

        System.out.println("-- Services, as the manifest routes Firebase's intents");
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[] {"com.google.firebase.MESSAGING_EVENT", "com.google.firebase.INSTANCE_ID_EVENT"}) {
            // Resolves each action to the service class named in the manifest and creates it by
            // reflection.
            String name = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name;
            Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
            System.out.println(action + " started " + service.getClass().getSimpleName());
        }
    }
}
