package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FacebookAuthProvider. No Facebook server is reached, so an access
 * token is taken to be the Facebook user id it was issued to; an empty token names no user.
 */
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken == null || accessToken.isEmpty() ? null : accessToken);
    }
}
