/*
 * Checks Firebase sign-in from Google ID tokens and Facebook tokens as Unity sees it. Each login
 * answers by UnitySendMessage once the main looper is idled. A login made while a user is signed
 * in links that provider to the user instead of signing in another.
 */
package com.prinedex.firebaseunitylibrary;

import static com.prinedex.firebaseunitylibrary.UnityHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.firebase.auth.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthTest {
    private final FirebaseUnityAuth auth = FirebaseUnityAuth.getInstance();

    @Before
    public void setUp() {
        start();
    }

    private String withGoogle(String idToken) {
        auth.loginWithGoogleAccessToken(idToken, "Auth", "OnFirebase");
        idle();
        return lastMessage();
    }

    private String withFacebook(String facebookId) {
        // The same string goes as both arguments, so the credential names the Facebook user
        // facebookId whichever argument the library takes as the token.
        auth.loginWithFacebookAccessToken(facebookId, facebookId, "Auth", "OnFirebase");
        idle();
        return lastMessage();
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        // Needs a signed-in user; gives the provider ids in the order they were linked.
        for (UserInfo info : auth.GetFirebaseUser().getProviderData()) {
            providers.add(info.getProviderId());
        }
        return providers;
    }

    @Test
    public void googleTokenSignsInAndAfterLogoutTheNextLoginSignsIn() {
        String ann = googleSignIn("ann@example.com");
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(ann));
        String annUid = auth.GetFirebaseUserUID();

        auth.logout();
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(googleSignIn("bob@example.com")));
        // Bob's token carries another Google id, so a new user is made; ann's token below finds
        // the user it was first linked to, so her uid comes back.
        assertNotEquals(annUid, auth.GetFirebaseUserUID());

        auth.logout();
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(ann));
        assertEquals(annUid, auth.GetFirebaseUserUID());
    }

    @Test
    public void emptyTokenFailsToSignIn() {
        assertEquals("Auth.OnFirebase(ERR_SIGN_IN)", withGoogle(""));
    }

    @Test
    public void facebookUserLinksGoogleOnceAndRefusesAnotherGoogleAccount() {
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withFacebook("fb-link"));
        String token = googleSignIn("link@example.com");
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(token));
        // A Facebook user was signed in, so the Google login linked to it rather than switching
        // users.
        assertEquals(List.of("facebook.com", "google.com"), providers());

        // Logging in again with the account already linked still succeeds; a second Google account
        // collides because the user already has a Google provider.
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(token));
        assertEquals("Auth.OnFirebase(ERR_SIGN_IN_USER_COLLISION)", withGoogle(googleSignIn("other@example.com")));
    }

    @Test
    public void linkingAnAccountOfAnotherUserFails() {
        String token = googleSignIn("taken@example.com");
        withGoogle(token);
        auth.logout();

        withFacebook("fb-taken");
        // The Google account belongs to the first user, so linking it to the Facebook user fails
        // with the plain error, not the collision, and nothing is linked.
        assertEquals("Auth.OnFirebase(ERR_SIGN_IN)", withGoogle(token));
        assertEquals(List.of("facebook.com"), providers());
    }

    @Test
    public void unlinkedProvidersLinkAgain() {
        withFacebook("fb-unlink");
        withGoogle(googleSignIn("unlink@example.com"));

        auth.unlinkWithGoogle();
        auth.unlinkWithFacebook();
        // The user stays signed in with no providers, so both logins below link again, now Google
        // first.
        assertEquals(List.of(), providers());

        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withGoogle(googleSignIn("relink@example.com")));
        assertEquals("Auth.OnFirebase(SUC_SIGN_IN)", withFacebook("fb-unlink"));
        assertEquals(List.of("google.com", "facebook.com"), providers());
    }
}
