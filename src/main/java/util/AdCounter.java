package util;

/**
 * Counts the actions of every screen together; an interstitial may show on each interval-th one.
 */
public class AdCounter {
    public static int count = 0;
    public static int interval = 3;
}
