/*
 * Handles one tap on a two-segment small/large switch. It writes a setting through context.config,
 * lets the caller react through onDone, then repaints the two labels inside the given view. The
 * theme flags are read at tap time, so the colours follow whatever theme is active when the tap
 * happens.
 */
package app.dialogs

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.notes.AppFlags.darkThemeOn as isDarkThemeOn
import app.notes.AppFlags.purpleThemeOn as isPurpleThemeOn
import app.ui.ViewIds
import com.velmelix.inote.noteios.noteiphone.R

/**
 * Click handler that stores layout mode 1, runs onDone, then paints the tvSmall/tvLarge pair from
 * whatever mode the config reports.
 */
class LayoutOneSelector(
    private val context: Context,
    private val onDone: () -> Unit,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        with(context.config) { layoutMode = 1 }
        // onDone runs before the repaint, so any config change it makes is seen by the imageGird
        // check below.
        onDone()
        // Mode 2 highlights tvSmall in yellow; any other value highlights tvLarge. The unselected
        // side turns white with the "2" background in the dark or purple theme.
        if (context.config.imageGird == 2) {
            // Every lookup uses ?., so a view without these ids is left as it is instead of
            // throwing.
            view.findViewById<TextView>(ViewIds.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            view.findViewById<TextView>(ViewIds.tvSmall)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(ViewIds.tvLarge)?.setTextColor(Color.BLACK)
            // In these themes both labels end up white, overriding the black just set on tvLarge.
            if (isDarkThemeOn || isPurpleThemeOn) {
                view.findViewById<TextView>(ViewIds.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(ViewIds.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(ViewIds.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            } else view.findViewById<TextView>(ViewIds.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
        } else {
            view.findViewById<TextView>(ViewIds.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            view.findViewById<TextView>(ViewIds.tvLarge)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(ViewIds.tvSmall)?.setTextColor(Color.BLACK)
            // As above, the dark or purple theme turns tvSmall's black text into white.
            if (isDarkThemeOn || isPurpleThemeOn) {
                view.findViewById<TextView>(ViewIds.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(ViewIds.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(ViewIds.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            } else view.findViewById<TextView>(ViewIds.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
        }
    }
}
