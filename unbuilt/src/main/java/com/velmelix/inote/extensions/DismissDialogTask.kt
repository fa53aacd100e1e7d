/*
 * Wraps dismissal of one dialog as a no-argument function value.
 */
package com.velmelix.inote.extensions

import android.app.Dialog

class DismissDialogTask(
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
