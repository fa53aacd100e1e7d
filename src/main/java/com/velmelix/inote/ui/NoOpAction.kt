/*
 * Does nothing; LockDialogAction passes it to showCreatePassDialog.
 */
package com.velmelix.inote.ui

object NoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        // Do nothing
    }
}
