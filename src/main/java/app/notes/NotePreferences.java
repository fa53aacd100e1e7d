/*
 * Gives typed getters and setters over the preference store that NoteSettings exposes through
 * getPrefs. Every getter passes a built-in default, which is returned while its key has never been
 * written. Every setter opens a fresh editor, puts one value and calls apply. apply updates the
 * in-memory store at once and writes to disk in the background. String getters add Kotlin not-null
 * checks, so callers always receive a non-null String. Instances come from the constructor or from
 * Companion.create.
 */
package app.notes;

import android.content.Context;

import androidx.work.impl.background.systemjob.PreferenceKeys;

import app.settings.NoteSettings;
import app.text.keys.LabelKeys;

import com.unity3d.services.ads.gmascar.listeners.ListenerStrings;
import com.unity3d.services.core.device.media.DeviceStrings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotePreferences extends NoteSettings {

    public static final Companion Companion = new Companion(null);

    /**
     * Java requires the super call first, so the context null check runs only after NoteSettings
     * has already received the context.
     */
    public NotePreferences(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Booleans are read with getBoolean and a fixed default; a key stored under another type makes
     * the read throw ClassCastException.
     */
    public final boolean getAddNewChecklistItemsTop() {
        return getPrefs().getBoolean("add_new_checklist_items_top", false);
    }

    public final void setAddNewChecklistItemsTop(boolean value) {
        getPrefs().edit().putBoolean("add_new_checklist_items_top", value).apply();
    }

    /**
     * Unlike most flags here, an unset autoSave reads as true, so turning it off needs an explicit
     * setAutoSave(false).
     */
    public final boolean getAutoSave() {
        return getPrefs().getBoolean("autoSave", true);
    }

    /**
     * apply returns before the disk write finishes, yet a following getAutoSave already sees the
     * new value because the in-memory map changes immediately.
     */
    public final void setAutoSave(boolean value) {
        getPrefs().edit().putBoolean("autoSave", value).apply();
    }

    /**
     * The "" default covers an unset key; the two checks then throw if getString still yields
     * null, so this never returns null.
     */
    public final String getBackupUri() {
        String nullOrEmpty = getPrefs().getString("backupUri", "");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"backupUri\", \"\")!!");
        return nullOrEmpty;
    }

    public final void setBackupUri(String backupUri) {
        // Rejects null before an editor is opened, so a null argument leaves the stored value
        // unchanged.
        Intrinsics.checkNotNullParameter(backupUri, "backupUri");
        getPrefs().edit().putString("backupUri", backupUri).apply();
    }

    public final boolean getCanEditEnglish() {
        return getPrefs().getBoolean("canEditEnglish", false);
    }

    public final void setCanEditEnglish(boolean value) {
        getPrefs().edit().putBoolean("canEditEnglish", value).apply();
    }

    /**
     * Stored as an int with default 0; the setter writes any int unchecked.
     */
    public final int getCheckIap() {
        return getPrefs().getInt("checkIap", 0);
    }

    public final void setCheckIap(int i) {
        getPrefs().edit().putInt("checkIap", i).apply();
    }

    public final boolean getChecklistLine() {
        return getPrefs().getBoolean("checklistLine", false);
    }

    public final void setChecklistLine(boolean value) {
        getPrefs().edit().putBoolean("checklistLine", value).apply();
    }

    public final boolean getClickableLinks() {
        return getPrefs().getBoolean("clickable_links", false);
    }

    public final void setClickableLinks(boolean value) {
        getPrefs().edit().putBoolean("clickable_links", value).apply();
    }

    /**
     * An unset darkMode reads as 1, not 0, and the setter stores any int without a range check.
     */
    public final int getDarkMode() {
        return getPrefs().getInt("darkMode", 1);
    }

    public final void setDarkMode(int value) {
        getPrefs().edit().putInt("darkMode", value).apply();
    }

    public final boolean getDisplaySuccess() {
        return getPrefs().getBoolean("display_success", false);
    }

    /**
     * Defaults to 100 when unset; a stored 150 comes back as 150, since nothing here clamps the
     * value.
     */
    public final int getFontSizePercentage() {
        return getPrefs().getInt("font_size_percentage", 100);
    }

    public final void setFontSizePercentage(int value) {
        getPrefs().edit().putInt("font_size_percentage", value).apply();
    }

    public final int getFontUse() {
        return getPrefs().getInt("fontUse", 0);
    }

    public final void setFontUse(int value) {
        getPrefs().edit().putInt("fontUse", value).apply();
    }

    public final boolean getFullScreen() {
        // The stored key is "setFullScreen"; setFullScreen writes it.
        return getPrefs().getBoolean("setFullScreen", false);
    }

    public final boolean getHideHint() {
        return getPrefs().getBoolean("hideHint", false);
    }

    public final void setHideHint(boolean value) {
        getPrefs().edit().putBoolean("hideHint", value).apply();
    }

    public final int getIdFolder() {
        return getPrefs().getInt("idFolder", 0);
    }

    public final void setIdFolder(int value) {
        getPrefs().edit().putInt("idFolder", value).apply();
    }

    /**
     * Reads 2 until setImageGird writes another value.
     */
    public final int getImageGird() {
        return getPrefs().getInt("imageGird", 2);
    }

    public final void setImageGird(int value) {
        getPrefs().edit().putInt("imageGird", value).apply();
    }

    public final int getImageScale() {
        return getPrefs().getInt("imageScale", 0);
    }

    public final void setImageScale(int value) {
        getPrefs().edit().putInt("imageScale", value).apply();
    }

    /**
     * Same null-guarded read as getBackupUri; the string comes back as stored, without parsing.
     */
    public final String getListNoteDelete() {
        String nullOrEmpty = getPrefs().getString("listNoteDelete", "");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"listNoteDelete\", \"\")!!");
        return nullOrEmpty;
    }

    public final void setListNoteDelete(String listNoteDelete) {
        Intrinsics.checkNotNullParameter(listNoteDelete, "listNoteDelete");
        getPrefs().edit().putString("listNoteDelete", listNoteDelete).apply();
    }

    public final boolean getLoadAd() {
        return getPrefs().getBoolean("loadAd", false);
    }

    public final void setLoadAd(boolean z) {
        getPrefs().edit().putBoolean("loadAd", z).apply();
    }

    /**
     * Defaults to true, while getLoadAd defaults to false; the two keys are read and written
     * independently.
     */
    public final boolean getLoadAdmob() {
        return getPrefs().getBoolean("loadAdmob", true);
    }

    public final void setLoadAdmob(boolean z) {
        getPrefs().edit().putBoolean("loadAdmob", z).apply();
    }

    public final boolean getMoveUndoneChecklistItems() {
        return getPrefs().getBoolean("move_undone_checklist_items", false);
    }

    public final void setMoveUndoneChecklistItems(boolean value) {
        getPrefs().edit().putBoolean("move_undone_checklist_items", value).apply();
    }

    public final boolean getEnableLineWrap() {
        return getPrefs().getBoolean("enable_line_wrap", false);
    }

    public final void setEnableLineWrap(boolean value) {
        getPrefs().edit().putBoolean("enable_line_wrap", value).apply();
    }

    public final String getNoteCache() {
        String nullOrEmpty = getPrefs().getString("noteCache", "");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"noteCache\", \"\")!!");
        return nullOrEmpty;
    }

    public final void setNoteCache(String noteCache) {
        Intrinsics.checkNotNullParameter(noteCache, "noteCache");
        getPrefs().edit().putString("noteCache", noteCache).apply();
    }

    /**
     * The default is the string "0", so an unset key still yields a one-character value rather
     * than "".
     */
    public final String getNotePinExit() {
        String nullOrEmpty = getPrefs().getString("notePinExit", "0");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"notePinExit\", \"0\")!!");
        return nullOrEmpty;
    }

    public final void setNotePinExit(String notePinExit) {
        Intrinsics.checkNotNullParameter(notePinExit, "notePinExit");
        getPrefs().edit().putString("notePinExit", notePinExit).apply();
    }

    public final String getNoteSizeExit() {
        // The default comes from the constant ListenerStrings.zero; if getString returns null
        // anyway, the checks throw, so the result is never null.
        String nullOrEmpty = getPrefs().getString("noteSizeExit", ListenerStrings.zero);
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"noteSizeExit\", \"0\")!!");
        return nullOrEmpty;
    }

    public final void setNoteSizeExit(String noteSizeExit) {
        Intrinsics.checkNotNullParameter(noteSizeExit, "noteSizeExit");
        getPrefs().edit().putString("noteSizeExit", noteSizeExit).apply();
    }

    public final int getNumberSync() {
        return getPrefs().getInt("numberSync", 0);
    }

    public final void setNumberSync(int value) {
        getPrefs().edit().putInt("numberSync", value).apply();
    }

    public final boolean getOnPass() {
        return getPrefs().getBoolean("onPass", false);
    }

    public final void setOnPass(boolean value) {
        getPrefs().edit().putBoolean("onPass", value).apply();
    }

    /**
     * Returns the stored text unchanged, or the "" default when the key is unset.
     */
    public final String getPassCode() {
        String nullOrEmpty = getPrefs().getString("passCode", "");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"passCode\", \"\")!!");
        return nullOrEmpty;
    }

    public final void setPassCode(String passCode) {
        Intrinsics.checkNotNullParameter(passCode, "passCode");
        getPrefs().edit().putString("passCode", passCode).apply();
    }

    public final boolean getPu() {
        return getPrefs().getBoolean("pu", true);
    }

    public final void setOptionFlag(boolean z) {
        // The key comes from DeviceStrings.puPrefix, not a literal: the key getPu reads.
        getPrefs().edit().putBoolean(DeviceStrings.puPrefix, z).apply();
    }

    public final String getQuestionPass() {
        String nullOrEmpty = getPrefs().getString("questionPass", "");
        Intrinsics.checkNotNull(nullOrEmpty);
        Intrinsics.checkNotNullExpressionValue(nullOrEmpty, "prefs.getString(\"questionPass\", \"\")!!");
        return nullOrEmpty;
    }

    public final void setQuestionPass(String questionPass) {
        Intrinsics.checkNotNullParameter(questionPass, "questionPass");
        getPrefs().edit().putString("questionPass", questionPass).apply();
    }

    public final boolean getRateApp() {
        return getPrefs().getBoolean("rate_app", false);
    }

    public final void setRateApp(boolean value) {
        getPrefs().edit().putBoolean("rate_app", value).apply();
    }

    /**
     * Defaults to true, as showToastViewImage, unlockReward and unlockRewardDelete also do, so
     * these stay on until explicitly switched off.
     */
    public final boolean getShowPin() {
        return getPrefs().getBoolean("showPin", true);
    }

    public final void setShowPin(boolean value) {
        getPrefs().edit().putBoolean("showPin", value).apply();
    }

    public final boolean getShowToastViewImage() {
        return getPrefs().getBoolean("showToastViewImage", true);
    }

    public final void setShowToastViewImage(boolean value) {
        getPrefs().edit().putBoolean("showToastViewImage", value).apply();
    }

    public final boolean getShowUIChangeStore() {
        return getPrefs().getBoolean("showUIChangeStore", false);
    }

    public final void setShowUIChangeStore(boolean value) {
        getPrefs().edit().putBoolean("showUIChangeStore", value).apply();
    }

    /**
     * An unset sort order reads as 3; setSortNote stores any int as given.
     */
    public final int getSortNote() {
        return getPrefs().getInt("sort_note", 3);
    }

    public final void setSortNote(int value) {
        getPrefs().edit().putInt("sort_note", value).apply();
    }

    public final void setFullScreen(boolean value) {
        // The key comes from LabelKeys.PREF_KEY, the key getFullScreen reads.
        getPrefs().edit().putBoolean(LabelKeys.PREF_KEY, value).apply();
    }

    /**
     * Read and written with getLong and putLong, so the full long range is kept; an unset key
     * reads 0.
     */
    public final long getTimeSync() {
        return getPrefs().getLong("timeSync", 0L);
    }

    public final void setTimeSync(long value) {
        getPrefs().edit().putLong("timeSync", value).apply();
    }

    public final long getTimeUnLockReward() {
        // With no stored value, the default is the clock time at each call, so two reads of an
        // unset key can differ. Once a value is set, that stored long is returned.
        return getPrefs().getLong("timeUnLockReward", System.currentTimeMillis());
    }

    /**
     * Storing a value fixes what getTimeUnLockReward returns from then on.
     */
    public final void setTimeUnLockReward(long j) {
        getPrefs().edit().putLong("timeUnLockReward", j).apply();
    }

    public final long getTimeUnLockRewardDelete() {
        // This has the same moving default.
        return getPrefs().getLong("timeUnLockRewardDelete", System.currentTimeMillis());
    }

    public final void setTimeUnLockRewardDelete(long j) {
        getPrefs().edit().putLong("timeUnLockRewardDelete", j).apply();
    }

    public final void setSavedTime(long j) {
        // The key comes from PreferenceKeys.savedTimeKey. This class has no getter for it.
        getPrefs().edit().putLong(PreferenceKeys.savedTimeKey, j).apply();
    }

    public final boolean getUnlockReward() {
        return getPrefs().getBoolean("unlockReward", true);
    }

    public final void setUnlockReward(boolean z) {
        getPrefs().edit().putBoolean("unlockReward", z).apply();
    }

    public final boolean getUnlockRewardDelete() {
        return getPrefs().getBoolean("unlockRewardDelete", true);
    }

    public final void setUnlockRewardDelete(boolean z) {
        getPrefs().edit().putBoolean("unlockRewardDelete", z).apply();
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Same as calling the constructor; the context null check runs here first and again inside
         * the constructor.
         */
        public final NotePreferences create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new NotePreferences(context);
        }
    }
}
