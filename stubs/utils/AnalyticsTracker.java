package utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service, which can't be had here. Events are logged and kept in
 * memory instead of being sent.
 */
public class AnalyticsTracker {
    /** The events logged in this process, as "category/action/label". */
    public static final List<String> events = new ArrayList<>();

    public AnalyticsTracker(Context context) {
        Log.d("AnalyticsTracker", "started for " + context.getPackageName());
    }

    public static void logEvent(String category, String action, String label) {
        events.add(category + "/" + action + "/" + label);
        Log.d("AnalyticsTracker", category + "/" + action + "/" + label);
    }
}
