package app.constants;

/**
 * Colour strings of the purple theme.
 */
public class ThemeColors {
    /** Header tint of the home screen once the list is scrolled, the bottom bar's purple tint. */
    public static String purpleColorHex = "#FC352542";
}
