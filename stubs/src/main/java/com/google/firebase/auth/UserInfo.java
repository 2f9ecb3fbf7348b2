package com.google.firebase.auth;

/** Stand-in for Firebase Auth's UserInfo: one provider account linked to a user. */
public class UserInfo {
    private final String providerId;
    private final String uid;

    UserInfo(String providerId, String uid) {
        this.providerId = providerId;
        this.uid = uid;
    }

    public String getProviderId() { return providerId; }

    public String getUid() { return uid; }
}
