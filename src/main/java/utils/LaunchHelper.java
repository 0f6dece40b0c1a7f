package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts fresh starts into the "apprater" preferences. beginLaunch marks a start as pending and
 * endLaunch counts it into launch_count, so the setup between the two still reads the old count
 * and a start that fails before endLaunch is not counted.
 */
public class LaunchHelper {

    public static void beginLaunch(Context context) {
        context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putBoolean("launch_pending", true).apply();
    }

    public static void endLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("launch_pending", false)) {
            prefs.edit()
                    .putLong("launch_count", prefs.getLong("launch_count", 0) + 1)
                    .putBoolean("launch_pending", false)
                    .apply();
        }
    }
}
