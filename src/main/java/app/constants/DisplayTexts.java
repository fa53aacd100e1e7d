package app.constants;

/**
 * Shared text values.
 */
public class DisplayTexts {
    /** Label of the system sans-serif note font (font id 4) on the font row. */
    public static String robotoLabel = "Roboto";
    /** The question of the settings screen's "more apps" card, the same one the more-apps tiles ask. */
    public static String openGooglePlayQuestion = "Open Google Play to download app?";
}
