package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Firebase Auth, reaching no server: the users live in memory in this one instance. */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<FirebaseUser> users = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    /** Signs in the user that has the credential's account linked, or a new user with it. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.providerUid == null) {
            return new Task<>(null, new Exception("The credential names no user"));
        }
        FirebaseUser user = findUser(credential);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString());
            user.linkWithCredential(credential);
            users.add(user);
        }
        currentUser = user;
        return new Task<>(new AuthResult(user), null);
    }

    public void signOut() {
        currentUser = null;
    }

    FirebaseUser findUser(AuthCredential credential) {
        for (FirebaseUser user : users) {
            for (UserInfo info : user.getProviderData()) {
                if (info.getProviderId().equals(credential.provider) && info.getUid().equals(credential.providerUid)) {
                    return user;
                }
            }
        }
        return null;
    }
}
