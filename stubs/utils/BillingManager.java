package utils;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid:
 * nothing is purchased unless a test's own call to setPurchased says so.
 */
public class BillingManager {
    private static boolean fullOptionUnlocked;
    private static boolean adsRemoved;

    public static boolean isFullOptionUnlocked() {
        return fullOptionUnlocked;
    }

    public static boolean isAdsRemoved() {
        return adsRemoved;
    }

    /**
     * For tests only: records the purchases a test wants the store to report.
     */
    public static void setPurchased(boolean fullOption, boolean removeAds) {
        fullOptionUnlocked = fullOption;
        adsRemoved = removeAds;
    }
}
