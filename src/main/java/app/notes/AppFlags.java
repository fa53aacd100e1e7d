/*
 * Holds app-wide state in public static fields of one final class, so every caller in the process
 * shares a single copy. That copy lasts until the process ends, and the next process starts again
 * from the initial values. Most fields also have a static getter and setter. Direct field access
 * and the accessors touch the same field, so a value written one way is seen the other way at
 * once. Setters store their argument as given, and only the two price-label setters check
 * anything, rejecting null.
 */
package app.notes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.text.labels.SetterLabels;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide flags and values held in static fields.
 */
public final class AppFlags {

    public static boolean enabledDefault;
    public static boolean darkThemeOn;
    public static boolean locked;
    public static boolean ready;
    public static boolean white;
    /**
     * A separate field from darkThemeOn: isDarkTheme reads this one and isDarkThemeOn reads the
     * other, so changing one leaves the other as it was.
     */
    public static boolean darkTheme;
    public static boolean deleteFileToo;
    public static boolean purpleThemeOn;
    public static boolean adsRemoved;
    public static boolean adsOn;
    public static boolean offline;
    /**
     * One shared Drawable slot: setting it replaces the earlier one, and every reader gets the
     * same object the setter stored.
     */
    public static Drawable tappedAlbumImage;
    public static boolean free;
    public static boolean proMode;
    public static boolean vip;
    /**
     * setMode stores any int without a range check.
     */
    public static int mode;
    public static boolean rated;
    public static boolean loaded;
    public static boolean premium;
    public static boolean proActive;
    /**
     * Starts at 0 and takes whatever int setHomeScrollY receives, negative values included.
     */
    public static int homeScrollY;
    public static boolean subscribed;
    public static boolean tablet;
    /**
     * Changed only by assignment and never incremented here, so a caller that counts must read,
     * add and write back itself.
     */
    public static int notesSetupCount;
    /**
     * Set once the passcode was entered in this session, so locking and unlocking notes stops
     * asking for it.
     */
    public static boolean passcodeEntered;
    public static boolean showHomeBackground;
    /**
     * Parsed once when the class initializes, from an #AARRGGBB string into a packed ARGB int.
     * parseColor throws IllegalArgumentException on a malformed string, which would make class
     * initialization fail.
     */
    public static final int ACCENT_COLOR = Color.parseColor("#FFF57C00");
    /**
     * Both start as the string "0" and have no setters here, so only direct field writes change
     * them.
     */
    public static String versionName = "0";
    public static String buildTag = "0";
    /**
     * Only the setters check these two labels for null; the public fields themselves can still be
     * assigned directly without that check.
     */
    public static String lowPriceLabel = "1,69$";
    public static String highPriceLabel = "4,2$";
    /**
     * These two start true. Every other boolean starts false, ints start at 0, and tappedAlbumImage starts
     * null.
     */
    public static boolean showBanner = true;
    public static boolean firstLaunch = true;

    public static final void setPasscodeEntered(boolean passcodeEntered) {
        AppFlags.passcodeEntered = passcodeEntered;
    }

    public static final void setFirstLaunch(boolean firstLaunch) {
        AppFlags.firstLaunch = firstLaunch;
    }

    public static final void setTablet(boolean tablet) {
        AppFlags.tablet = tablet;
    }

    public static final void setWhite(boolean value) {
        white = value;
    }

    public static final void setAdsOn(boolean adsOn) {
        AppFlags.adsOn = adsOn;
    }

    public static final void setLoaded(boolean loaded) {
        AppFlags.loaded = loaded;
    }

    public static final void setFree(boolean free) {
        AppFlags.free = free;
    }

    public static final void setShowBanner(boolean showBanner) {
        AppFlags.showBanner = showBanner;
    }

    /**
     * Accepts null, in which case getTappedAlbumImage returns null.
     */
    public static final void setTappedAlbumImage(Drawable tappedAlbumImage) {
        AppFlags.tappedAlbumImage = tappedAlbumImage;
    }

    public static final void setDeleteFileToo(boolean deleteFileToo) {
        AppFlags.deleteFileToo = deleteFileToo;
    }

    public static final void setReady(boolean value) {
        ready = value;
    }

    public static final void setProActive(boolean proActive) {
        AppFlags.proActive = proActive;
    }

    public static final void setPremium(boolean premium) {
        AppFlags.premium = premium;
    }

    public static final void setNotesSetupCount(int notesSetupCount) {
        AppFlags.notesSetupCount = notesSetupCount;
    }

    public static final void setAdsRemoved(boolean adsRemoved) {
        AppFlags.adsRemoved = adsRemoved;
    }

    public static final void setLowPriceLabel(String lowPriceLabel) {
        // The second argument is only the parameter name put into the exception message; the field
        // is assigned only after the check passes.
        Intrinsics.checkNotNullParameter(lowPriceLabel, SetterLabels.PARAMETER_NAME);
        AppFlags.lowPriceLabel = lowPriceLabel;
    }

    public static final void setHighPriceLabel(String highPriceLabel) {
        // Same check with a literal name: a null argument throws before the assignment, so
        // highPriceLabel keeps its previous value.
        Intrinsics.checkNotNullParameter(highPriceLabel, "<set-?>");
        AppFlags.highPriceLabel = highPriceLabel;
    }

    public static final void setProMode(boolean proMode) {
        AppFlags.proMode = proMode;
    }

    public static final void setPurpleThemeOn(boolean purpleThemeOn) {
        AppFlags.purpleThemeOn = purpleThemeOn;
    }

    public static final void setMode(int mode) {
        AppFlags.mode = mode;
    }

    public static final void setRated(boolean rated) {
        AppFlags.rated = rated;
    }

    public static final void setHomeScrollY(int homeScrollY) {
        AppFlags.homeScrollY = homeScrollY;
    }

    public static final void setSubscribed(boolean subscribed) {
        AppFlags.subscribed = subscribed;
    }

    public static final void setDarkThemeOn(boolean value) {
        darkThemeOn = value;
    }

    public static final void setLocked(boolean value) {
        locked = value;
    }

    public static final void setEnabledDefault(boolean value) {
        enabledDefault = value;
    }

    public static final void setOffline(boolean offline) {
        AppFlags.offline = offline;
    }

    public static final boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static final void setVip(boolean vip) {
        AppFlags.vip = vip;
    }

    public static final boolean isTablet() {
        return tablet;
    }

    public static final boolean isWhite() {
        return white;
    }

    public static final boolean isAdsOn() {
        return adsOn;
    }

    public static final boolean isLoaded() {
        return loaded;
    }

    public static final boolean isFree() {
        return free;
    }

    public static final boolean isShowBanner() {
        return showBanner;
    }

    public static final Drawable getTappedAlbumImage() {
        return tappedAlbumImage;
    }

    public static final boolean isDeleteFileToo() {
        return deleteFileToo;
    }

    public static final boolean isProActive() {
        return proActive;
    }

    public static final boolean isPremium() {
        return premium;
    }

    public static final int getNotesSetupCount() {
        return notesSetupCount;
    }

    public static final boolean isAdsRemoved() {
        return adsRemoved;
    }

    public static final String getLowPriceLabel() {
        return lowPriceLabel;
    }

    public static final String getHighPriceLabel() {
        return highPriceLabel;
    }

    public static final boolean isPurpleThemeOn() {
        return purpleThemeOn;
    }

    public static final int getMode() {
        return mode;
    }

    public static final boolean isRated() {
        return rated;
    }

    public static final int getHomeScrollY() {
        return homeScrollY;
    }

    public static final boolean isDarkTheme() {
        return darkTheme;
    }

    public static final boolean isOffline() {
        return offline;
    }

    public static final boolean isVip() {
        return vip;
    }

    public static final boolean isReady() {
        return ready;
    }

    public static final boolean isProMode() {
        return proMode;
    }

    public static final boolean isDarkThemeOn() {
        return darkThemeOn;
    }

    public static final boolean isEnabledDefault() {
        return enabledDefault;
    }
}
