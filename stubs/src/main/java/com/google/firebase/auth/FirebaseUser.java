package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Firebase Auth's FirebaseUser: a uid and the provider accounts linked to it. */
public class FirebaseUser {
    private final String uid;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() { return uid; }

    public List<UserInfo> getProviderData() { return providerData; }

    /** Fails when the credential names no user, its account is linked already, or this user has that provider. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        boolean hasProvider = providerData.stream().anyMatch(info -> info.getProviderId().equals(credential.provider));
        if (credential.providerUid == null || hasProvider || FirebaseAuth.getInstance().findUser(credential) != null) {
            return new Task<>(null, new Exception("Can't link " + credential));
        }
        providerData.add(new UserInfo(credential.provider, credential.providerUid));
        return new Task<>(new AuthResult(this), null);
    }

    public Task<AuthResult> unlink(String providerId) {
        providerData.removeIf(info -> info.getProviderId().equals(providerId));
        return new Task<>(new AuthResult(this), null);
    }
}
