package utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here. Events are logged instead of
 * being sent.
 */
public class AnalyticsTracker {
    public AnalyticsTracker(Context context) {
        Log.d("AnalyticsTracker", "started for " + context.getPackageName());
    }

    public static void logEvent(String category, String action, String label) {
        Log.d("AnalyticsTracker", category + "/" + action + "/" + label);
    }
}
