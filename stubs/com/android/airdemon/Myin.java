package com.android.airdemon;

import android.app.Activity;

/**
 * Stand-in for the ad service that Inicio calls at start. The service itself is not served by any
 * registry and is not rebuilt here: this stand-in shows no ad and lets the app start.
 */
public class Myin {
    public static void All(Activity activity) {
    }
}
