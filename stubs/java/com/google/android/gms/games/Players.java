// Stand-in for Google Play Games services' players client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    public Player getCurrentPlayer(GoogleApiClient client) {
        return new Player(client.getAccountName());
    }
}
