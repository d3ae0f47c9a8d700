// Stand-in for the ad service that Inicio calls at start: the service is served by no registry and
// is not rebuilt here. It shows no ad and lets the app start.
package com.android.airdemon;

import android.app.Activity;

public class Myin {
    public static void All(Activity activity) {
    }
}
