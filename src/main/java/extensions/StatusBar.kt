/*
 * Sets the window's status bar colour and icon contrast from the AppFlags theme flags.
 */
package extensions

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import app.notes.AppFlags

/**
 * Colours the status bar for the current theme when a screen resumes: purple or dark themes get a
 * dark bar with light icons, the light theme a white bar with dark icons.
 */
fun updateStatusBar(activity: Activity) {
    val window = activity.window
    window.statusBarColor = when {
        // Checked first, so the purple colour wins when both flags are set.
        AppFlags.purpleThemeOn -> Color.parseColor("#352542")
        AppFlags.darkThemeOn -> Color.BLACK
        else -> Color.WHITE
    }
    // Dark icons appear only on the white bar, when neither theme flag is set.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
        !AppFlags.purpleThemeOn && !AppFlags.darkThemeOn
}
