/*
 * Login, logout and share for one channel, each given the current activity, a JSON string of
 * arguments and an int callback handle.
 */
package com.ixderia.thirdparty.social;

import android.app.Activity;

/**
 * A social channel. SGThirdPartyHelper's login, logout and share load one per name.
 */
public interface ISocialHelper {

    void login(Activity activity, String jsonStr, int callback);

    void logout(Activity activity, String jsonStr, int callback);

    void share(Activity activity, String jsonStr, int callback);

}
