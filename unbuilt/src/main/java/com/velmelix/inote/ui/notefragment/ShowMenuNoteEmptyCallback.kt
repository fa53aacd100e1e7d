package com.velmelix.inote.ui.notefragment

/**
 * A no-argument callback that does nothing when invoked.
 */
private object ShowMenuNoteEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
