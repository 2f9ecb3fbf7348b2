/*
 * Checks the Google sign-in proxy. Each request starts GoogleSignInActivity from Unity's activity,
 * and the proxy connects its client on the main looper. It then opens the account chooser, or
 * answers a silent sign-in or sign-out directly. It sends its answer by UnitySendMessage to the
 * node that asked and finishes itself.
 */
package com.prinedex.firebaseunitylibrary;

import static com.prinedex.firebaseunitylibrary.UnityHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private final FirebaseUnityAuth auth = FirebaseUnityAuth.getInstance();

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void interactiveSignInAnswersOkWithTheTokenAndFinishesTheProxy() {
        auth.loginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        GoogleSignInActivity proxy = runProxy();
        answerChooser(proxy, "ann@example.com");

        // The answer is the ID token, a JWT of header, payload and an empty signature, hence two
        // dots with nothing after the last.
        assertTrue(lastMessage().matches("Auth\\.OnGoogle\\(.+\\..+\\.\\)"));
        assertTrue(auth.IsGoogleLoggedIn());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void cancelledChooserAnswersFailWithTheStatus() {
        auth.loginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        GoogleSignInActivity proxy = runProxy();
        answerChooser(proxy, null);

        // Cancelling the chooser gives status code 12501, which appears in the failure answer.
        assertTrue(lastMessage().matches("Auth\\.OnGoogleFailed\\(.*12501.*\\)"));
        assertFalse(auth.IsGoogleLoggedIn());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void secondLoginWhileTheProxyIsOpenIsDropped() {
        auth.loginGoogle("web-client-id", "First", "OnGoogle", "OnGoogleFailed");
        GoogleSignInActivity proxy = runProxy();
        shadowOf(UnityPlayer.currentActivity).getNextStartedActivity(); // the account chooser
        auth.loginGoogle("web-client-id", "Second", "OnGoogle", "OnGoogleFailed");
        // While the proxy is open a second login starts no activity, and the chooser's answer
        // still goes to the first node.
        assertNull(shadowOf(UnityPlayer.currentActivity).getNextStartedActivity());

        answerChooser(proxy, "ann@example.com");
        assertTrue(lastMessage().startsWith("First.OnGoogle("));
    }

    /** After a restart a remembered account signs in silently, and its token links to the user it belongs to. */
    @Test
    public void silentSignInAnswersAtOnceAndLinksAfterARestart() {
        auth.loginWithFacebookAccessToken("fb-silent", "fb-silent", "Auth", "OnFirebase");
        idle();
        String token = googleSignIn("silent@example.com");
        auth.loginWithGoogleAccessToken(token, "Auth", "OnFirebase");
        idle();
        // start() signs Firebase out and clears the Google id but not the account the sign-in API
        // remembers, so silent sign-in still finds it.
        start();
        auth.loginWithFacebookAccessToken("fb-silent", "fb-silent", "Auth", "OnFirebase");
        idle();

        auth.silentLoginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        GoogleSignInActivity proxy = runProxy();
        // Silent sign-in needs no chooser and gives the same token, as the account and the client
        // id are the same.
        assertEquals("Auth.OnGoogle(" + token + ")", lastMessage());
        assertTrue(proxy.isFinishing());

        auth.loginWithGoogleAccessToken(token, "Auth", "OnFirebase");
        idle();
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", lastMessage());
    }

    @Test
    public void signOutAnswersAndSilentSignInThenFailsWithSignInRequired() {
        googleSignIn("ann@example.com");
        auth.logoutGoogle("Auth", "OnGoogleLogout");
        GoogleSignInActivity proxy = runProxy();
        assertTrue(lastMessage().matches("Auth\\.OnGoogleLogout\\(.*SUCCESS.*\\)"));
        assertFalse(auth.IsGoogleLoggedIn());
        assertTrue(proxy.isFinishing());

        auth.silentLoginGoogle("web-client-id", "Auth", "OnGoogle", "OnGoogleFailed");
        // Silent sign-in answers once the proxy connects, here with status code 4, as the sign-out
        // left no account remembered.
        runProxy();
        assertEquals("Auth.OnGoogleFailed(4)", lastMessage());
    }
}
