package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' Google sign-in API, reaching no Google server. Android's own account
 * chooser picks a Google account, which is remembered in memory until signOut.
 */
public class GoogleSignInApi {
    private String rememberedAccount;
    private String webClientId;

    public Intent getSignInIntent(GoogleApiClient client) {
        webClientId = client.signInOptions.idTokenClientId;
        // Android's account chooser here, where Play services returns its own sign-in screen.
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName == null) {
            return new GoogleSignInResult(null, new Status(12501, "SIGN_IN_CANCELLED"));
        }
        // Kept only in memory here, whereas Play services stores the last signed-in account on the
        // device.
        rememberedAccount = accountName;
        return new GoogleSignInResult(new GoogleSignInAccount(accountName, webClientId), Status.SUCCESS);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (rememberedAccount == null) {
            return new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(4, "SIGN_IN_REQUIRED")));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(rememberedAccount, client.signInOptions.idTokenClientId);
        return new OptionalPendingResult<>(new GoogleSignInResult(account, Status.SUCCESS));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        rememberedAccount = null;
        return new PendingResult<>(Status.SUCCESS);
    }
}
