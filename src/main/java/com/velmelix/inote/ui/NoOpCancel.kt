/*
 * Does nothing; LockDialogAction passes it to showPassDialog.
 */
package com.velmelix.inote.ui

object NoOpCancel : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        // Do nothing
    }
}
