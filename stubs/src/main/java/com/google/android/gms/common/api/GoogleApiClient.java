package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient, reaching no Play services: connect() always
 * succeeds and reports onConnected later, on the main looper, as the real client does.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public final GoogleSignInOptions signInOptions;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected = false;

    GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, GoogleSignInOptions signInOptions) {
        this.connectionCallbacks = connectionCallbacks;
        this.signInOptions = signInOptions;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }

    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private GoogleSignInOptions signInOptions;

        /**
         * The context is ignored here; the real builder uses it to reach Play services.
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** connect() never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The api argument is ignored and only the options are kept, whereas Play services adds
         * the given Api to the client.
         */
        public Builder addApi(Object api, GoogleSignInOptions options) {
            signInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks, signInOptions);
        }
    }
}
