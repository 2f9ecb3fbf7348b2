package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthCredential: a provider and the provider's user id, null when it names no user. */
public class AuthCredential {
    final String provider;
    final String providerUid;

    AuthCredential(String provider, String providerUid) {
        this.provider = provider;
        this.providerUid = providerUid;
    }

    @Override
    public String toString() { return "AuthCredential{provider=" + provider + ", uid=" + providerUid + "}"; }
}
