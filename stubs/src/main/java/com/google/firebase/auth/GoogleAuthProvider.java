package com.google.firebase.auth;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's GoogleAuthProvider. The Google user id is read back from the sub of
 * the ID token's payload, unverified; a token that is not a JWT names no user.
 */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String googleUid = null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8);
            googleUid = (String) new Gson().fromJson(payload, Map.class).get("sub");
        } catch (RuntimeException notAnIdToken) {
            // googleUid stays null
        }
        return new AuthCredential("google.com", googleUid);
    }
}
