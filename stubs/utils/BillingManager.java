package utils;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid:
 * nothing is purchased.
 */
public class BillingManager {
    public static boolean isFullOptionUnlocked() {
        return false;
    }

    public static boolean isAdsRemoved() {
        return false;
    }
}
