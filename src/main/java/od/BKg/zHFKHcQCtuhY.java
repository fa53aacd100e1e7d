package od.BKg;

/**
 * Shared text values.
 */
public class zHFKHcQCtuhY {
    /** The question of the settings screen's "more apps" card, the same one the more-apps tiles ask. */
    public static String HAAWfGjFTkJzlk = "Open Google Play to download app?";
}
