package utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad-consent service, which can't be had here. No consent form exists, so no
 * form is shown; the request is only logged.
 */
public class ConsentManager {

    public static void requestIfNeeded(Activity activity) {
        Log.d("ConsentManager", "no consent form for " + activity.getClass().getSimpleName());
    }
}
