/*
 * Stores layout 2, calls onSelected, then restyles the tvSmall and tvLarge labels according to the
 * value read back after the callback. The marked label gets a yellow rounded background with white
 * text and the other a plain background with black text. Dark mode then turns both texts white and
 * gives the unmarked label the alternate plain drawable, set over the light one already applied.
 */
package com.velmelix.inote.extensions

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velmelix.inote.helpers.isDarkMode
import com.velmelix.inote.noteios.noteiphone.R

class SelectLayoutTwoAction(
    private val context: Context,
    private val onSelected: () -> Unit,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        context.config.layout = 2
        onSelected()
        // Layout 2 highlights the small option, any other value the large one
        if (context.config.layout == 2) {
            // With the 2 just stored, this branch runs unless onSelected changed the value;
            // tvSmall becomes the yellow, white-text label.
            view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)
            // Dark mode overrides the black text and plain background set on tvLarge just above.
            // It keeps tvSmall white and puts the dark plain drawable on tvLarge.
            if (isDarkMode()){
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            }
        }
        else {
            // Reached only when onSelected left a value other than 2. The roles swap, so tvLarge
            // becomes the yellow label.
            view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)
            if (isDarkMode()){
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            }
        }
    }
}
