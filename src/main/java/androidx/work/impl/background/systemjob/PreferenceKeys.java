/*
 * Holds one public, reassignable static string used as a preference key name.
 */
package androidx.work.impl.background.systemjob;

/** Preference key holder of NotePreferences.setSavedTime. */
public class PreferenceKeys {
    public static String savedTimeKey = "savedTime";
}
