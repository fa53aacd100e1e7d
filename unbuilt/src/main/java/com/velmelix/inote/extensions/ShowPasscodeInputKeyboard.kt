/*
 * Runnable that opens the soft keyboard on the edtPasscode field inside the given view.
 */
package com.velmelix.inote.extensions

import android.app.Activity
import android.view.View

import com.velmelix.inote.R
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.views.MyEditText

class ShowPasscodeInputKeyboard (private val activity: Activity, private val view: View) : Runnable {
    override fun run() {
        // Only the view passed in is searched, not the whole activity.
        activity.showKeyboard(view.findViewById<MyEditText>(R.id.edtPasscode))
    }
}
