/*
 * Holds one public, reassignable static string used as a log tag.
 */
package app.dialog;

/**
 * Log tags.
 */
public class LogTags {
    public static String homeFragment = "HomeFragment";
}
