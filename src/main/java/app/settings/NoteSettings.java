/*
 * Typed getters and setters over one private SharedPreferences file; each getter supplies a fixed
 * default when its key is absent, and each setter writes through edit().apply(), which updates
 * memory at once and disk in the background. No values are cached, so all instances over this file
 * see each other's writes. getTimeFormat is derived from the 24-hour flag, not stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings every screen shares, over the one SharedPreferences file "Prefs". NotePreferences
 * adds the note screens' own keys.
 */
public class NoteSettings {
    private final SharedPreferences prefs;

    public NoteSettings(Context context) {
        // The same file name must be used wherever these keys are read, or stored values will seem
        // lost.
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    public final String getDateFormat() {
        return prefs.getString("date_format", "dd/MM/yyyy");
    }

    public final void setDateFormat(String dateFormat) {
        // Passing null removes the key, so getDateFormat falls back to dd/MM/yyyy.
        prefs.edit().putString("date_format", dateFormat).apply();
    }

    public final boolean getUse24HourFormat() {
        // Defaults to 24-hour time.
        return prefs.getBoolean("use_24_hour_format", true);
    }

    public final void setUse24HourFormat(boolean use24HourFormat) {
        prefs.edit().putBoolean("use_24_hour_format", use24HourFormat).apply();
    }

    public final String getTimeFormat() {
        // e.g. true gives "14:05" and false gives "02:05 PM", the marker's text following the
        // locale.
        return getUse24HourFormat() ? "HH:mm" : "hh:mm a";
    }

    public final boolean getUseEnglish() {
        return prefs.getBoolean("use_english", false);
    }

    public final void setUseEnglish(boolean useEnglish) {
        prefs.edit().putBoolean("use_english", useEnglish).apply();
    }

    public final void setTextColor(int textColor) {
        prefs.edit().putInt("text_color", textColor).apply();
    }

    public final void setBackgroundColor(int backgroundColor) {
        prefs.edit().putInt("background_color", backgroundColor).apply();
    }

    public final void setAccentColor(int accentColor) {
        prefs.edit().putInt("accent_color", accentColor).apply();
    }

    public final int getLaunchCount() {
        // Starts at 0 until setLaunchCount stores a value.
        return prefs.getInt("launch_count", 0);
    }

    public final void setLaunchCount(int launchCount) {
        prefs.edit().putInt("launch_count", launchCount).apply();
    }

    public final int getShortcutKey() {
        return prefs.getInt("shortcut_key", 0);
    }

    public final int getLastShortcutKey() {
        // Defaults differ (0 versus -1), so before either key is stored the current and last
        // shortcut keys compare unequal.
        return prefs.getInt("last_shortcut_key", -1);
    }

    public final void setLastShortcutKey(int lastShortcutKey) {
        prefs.edit().putInt("last_shortcut_key", lastShortcutKey).apply();
    }

    public final boolean getPromoteNewApp() {
        return prefs.getBoolean("promote_new_app", false);
    }

    public final void setPromoteNewApp(boolean promoteNewApp) {
        prefs.edit().putBoolean("promote_new_app", promoteNewApp).apply();
    }

    public final boolean getShortSplash() {
        return prefs.getBoolean("short_splash", false);
    }

    public final boolean getShowSavedToast() {
        return prefs.getBoolean("show_saved_toast", false);
    }

    public final void setProgressShowing(boolean progressShowing) {
        prefs.edit().putBoolean("progress_showing", progressShowing).apply();
    }

    public final boolean getRewardLoading() {
        return prefs.getBoolean("reward_loading", false);
    }

    public final void setRewardLoading(boolean rewardLoading) {
        prefs.edit().putBoolean("reward_loading", rewardLoading).apply();
    }
}
