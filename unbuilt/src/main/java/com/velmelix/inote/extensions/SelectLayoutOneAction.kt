/*
 * Stores layout 1, calls onSelected, then restyles the tvSmall and tvLarge labels to mark
 * whichever layout is stored at that point. The value is read again after the callback, so the
 * highlight follows whatever the callback leaves. The marked label gets a yellow rounded
 * background and white text, the other black text and a plain background; dark mode makes both
 * texts white and uses the alternate plain drawable.
 */
package com.velmelix.inote.extensions

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velmelix.inote.helpers.isDarkMode
import com.velmelix.inote.noteios.noteiphone.R

class SelectLayoutOneAction(
    private val context: Context,
    private val onSelected: () -> Unit,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        context.config.layout = 1
        onSelected()
        // This branch is only reached if onSelected changes the value to 2. Otherwise the 1 just
        // stored selects the else branch, which highlights tvLarge.
        if (context.config.layout == 2) {
            view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)
            if (isDarkMode()){
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            }
            else{
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            }
        }
        else {
            view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)
            // In dark mode both texts end white, overriding the black just set on tvSmall, and
            // tvSmall gets the dark plain drawable instead of the light one.
            if (isDarkMode()){
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            }
            else{
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            }
        }
    }
}
