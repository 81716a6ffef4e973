// Stand-in for a Google Play Games player: the signed-in Google account, with a player id derived
// from its name.
package com.google.android.gms.games;

public final class Player {

    private final String accountName;

    Player(String accountName) {
        this.accountName = accountName;
    }

    public String getPlayerId() {
        // Derived from the name's hash, not from Games.
        return "g" + Integer.toHexString(accountName.hashCode());
    }

    public String getDisplayName() {
        return accountName.substring(0, accountName.indexOf('@'));
    }
}
