/*
 * Function object that hides the activity's keyboard, runs the callback, then dismisses the
 * dialog.
 */
package com.velmelix.inote.extensions

import android.app.Activity
import android.app.Dialog

import com.simplemobiletools.commons.extensions.hideKeyboard

class HideKeyboardAndDismissAction (private val activity: Activity, private val action: () -> Unit, private val dialog: Dialog) : () -> Unit {
    fun hideKeyboardAndDismiss() {
        activity.hideKeyboard()
        // The callback runs before dismissal, while the dialog is still showing.
        action()
        dialog.dismiss()
    }

    override fun invoke() {
        hideKeyboardAndDismiss()
    }
}
