package app.dialog.AkBw;

/**
 * Log tags.
 */
public class OjwBWBWD {
    public static String uihJJeoSdb = "HomeFragment";
}
