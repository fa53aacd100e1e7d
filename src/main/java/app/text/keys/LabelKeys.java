package app.text.keys;

/** Preference keys. */
public class LabelKeys {
    /** The full-screen switch; NotePreferences.getFullScreen reads the same key. */
    public static String PREF_KEY = "setFullScreen";
}
