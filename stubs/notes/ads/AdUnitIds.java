// Stand-in for the app's ad unit ids (ads are stand-ins here): no real unit is named.
package notes.ads;

public final class AdUnitIds {
    public static String bannerId = "";
}
