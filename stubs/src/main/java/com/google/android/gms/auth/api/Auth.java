package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

/** Stand-in for Play services' Auth entry point to Google sign-in. */
public class Auth {
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
