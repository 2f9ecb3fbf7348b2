package com.google.android.gms.auth.api.signin;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play services' GoogleSignInAccount. The id is derived from the account name, so it
 * stays the same for that account; the ID token is an unsigned JWT whose sub is that id and whose
 * aud is the web client id it was requested for.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String accountName, String webClientId) {
        id = UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, String> claims = new HashMap<>();
        claims.put("sub", id);
        claims.put("aud", webClientId);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        idToken = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }
}
