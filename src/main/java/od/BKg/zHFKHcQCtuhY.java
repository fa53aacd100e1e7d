package od.BKg;

/**
 * Label of the system sans-serif note font (font id 4) on the font row.
 */
public class zHFKHcQCtuhY {
    public static String wsFMeVSWwkRoPkb = "Roboto";
}
