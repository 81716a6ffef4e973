// Stand-in for the Facebook SDK's CallbackManager: the stand-in's screens answer without an
// activity result, so it only ties a login or dialog callback to its caller.
package com.facebook;

/**
 * This stub has no onActivityResult, unlike the SDK's CallbackManager.
 */
public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
