package app.dialog;

/**
 * Log tags.
 */
public class OjwBWBWD {
    public static String uihJJeoSdb = "HomeFragment";
}
