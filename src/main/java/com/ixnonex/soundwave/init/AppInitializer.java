/*
 * Contract for staged app start-up that tells registered callbacks whether it succeeded, failed or
 * needs a login.
 */
package com.ixnonex.soundwave.init;

public interface AppInitializer {

    public void initialize(Callback callback);

    public void initializeFromBackground(Callback callback);

    public void removeCallback(Callback callback);

    public void logout();

    public static interface Callback {

        void onSuccess();
        void onError();
        void onLoginRequired();
    }

}
