// Stand-in for Google Play Games services' entry points: the API (needs a signed-in account), its
// scope, the achievements and players clients, and sign-out.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {

    public static final Api<Void> API = new Api<Void>(true);

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = new Achievements();

    public static final Players Players = new Players();

    private Games() {
    }

    /** Signs the app's account out of Games: the next connection asks for an account again. */
    public static void signOut(GoogleApiClient client) {
        client.getAccountName();
        // Returns nothing, while Play Games' signOut gives a PendingResult of its Status.
        GoogleSignInApi.setDefaultAccount(null);
    }
}
