/*
 * Function object that dismisses the dialog first, then runs the callback.
 */
package com.velmelix.inote.extensions

import android.app.Dialog

class DismissAndRunAction (private val dialog: Dialog, private val action: () -> Unit) : () -> Unit {
    fun dismissAndRun() {
        dialog.dismiss()
        action()
    }

    override fun invoke() {
        dismissAndRun()
    }
}
