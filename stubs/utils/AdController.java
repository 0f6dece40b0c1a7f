package utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network's SDK, which can't be had here. It shows no ads: init and
 * scheduleInterstitial only log and count, and a rewarded video grants its reward at once.
 */
public class AdController {
    /** How many interstitials have been scheduled in this process. */
    public static int interstitialsScheduled;

    private final Activity activity;

    public AdController(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.d("AdController", "init " + activity.getClass().getSimpleName());
    }

    /**
     * Schedules an interstitial: at once when immediate is true, else at the next break.
     */
    public void scheduleInterstitial(boolean immediate) {
        interstitialsScheduled++;
        Log.d("AdController", "interstitial scheduled, immediate: " + immediate);
    }

    /**
     * Plays a rewarded video; the stand-in grants the reward straight away.
     */
    public void showRewardedVideo(Runnable onReward) {
        Log.d("AdController", "rewarded video granted");
        onReward.run();
    }
}
