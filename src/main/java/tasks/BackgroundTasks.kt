/*
 * Wraps ensureBackgroundThread under three names and offers three SDK level checks. @JvmStatic
 * makes all of them plain static calls from Java.
 */
package tasks

import android.os.Build
import com.simplemobiletools.commons.helpers.ensureBackgroundThread

/** Runs work off the main thread, and the SDK checks the callers branch on. */
object BackgroundTasks {
    /** On the main thread the block gets its own thread; elsewhere it runs at once. */
    @JvmStatic
    fun runInBackground(block: () -> Unit) = ensureBackgroundThread(block)

    /**
     * Forwards to runInBackground, so the threading is the same.
     */
    @JvmStatic
    fun runAsync(block: () -> Unit) = runInBackground(block)

    @JvmStatic
    fun execute(block: () -> Unit) = runInBackground(block)

    /**
     * True on API 29 and higher.
     */
    @JvmStatic
    fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Per-app locale (the English switch) needs Configuration.setLocale, API 24. */
    @JvmStatic
    fun isSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * True on API 25 and higher.
     */
    @JvmStatic
    fun isShortcutApiAvailable() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
}
