// Stand-in for Google Play services' Api token: names an API that a GoogleApiClient adds, and
// whether a connection with it needs a signed-in account (Games does, sign-in itself does not).
package com.google.android.gms.common.api;

public final class Api<O> {

    final boolean signInRequired;

    public Api(boolean signInRequired) {
        this.signInRequired = signInRequired;
    }
}
