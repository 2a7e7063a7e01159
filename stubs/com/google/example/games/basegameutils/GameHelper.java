/*
 * Stand-in for the GameHelper sign-in helper of Google's game samples: there is no account service
 * here, so each helper signs in a local player of its own, with a distinct id and name, and no
 * sign-in ever fails.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    private static int sPlayerCount = 0;

    private final GoogleApiClient mApiClient;
    private GameHelperListener mListener;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public abstract static class SignInFailureReason {
        public abstract int getActivityResultCode();
    }

    public GameHelper(Activity pActivity, int pRequestedClients) {
        sPlayerCount++;
        mApiClient = new GoogleApiClient(new Player("player" + sPlayerCount, "Player " + sPlayerCount));
    }

    public void setup(GameHelperListener pListener) {
        mListener = pListener;
    }

    public void enableDebugLog(boolean pEnabled) {
    }

    public void onStart(Activity pActivity) {
        // Always signs in; the samples' GameHelper skips this once the user has declined sign-in.
        signIn();
    }

    public void onStop() {
        disconnect();
    }

    public boolean isSignedIn() {
        return mApiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public void signOut() {
        disconnect();
    }

    public void disconnect() {
        Games.RealTimeMultiplayer.leaveRooms(mApiClient);
        mApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    public void reconnectClient() {
        signIn();
    }

    /** Null: no sign-in fails here. */
    public SignInFailureReason getSignInError() {
        return null;
    }

    /** No sign-in screen is shown here, so there is no result to handle. */
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
    }

    private void signIn() {
        if (!mApiClient.isConnected()) {
            mApiClient.connect();
            mListener.onSignInSucceeded();
        }
    }
}
