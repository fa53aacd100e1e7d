/*
 * Runnable that opens the soft keyboard on the edtFolder field found inside the given view, ready
 * to be posted or scheduled.
 */
package com.velmelix.inote.extensions

import android.app.Activity
import android.view.View
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.views.MyEditText

class ShowFolderKeyboardTask(
    private val activity: Activity,
    private val view: View
) : Runnable {
    override fun run() {
        activity.showKeyboard(
            view.findViewById<MyEditText>(R.id.edtFolder)
        )
    }
}
