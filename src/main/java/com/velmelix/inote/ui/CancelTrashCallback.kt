/*
 * Singleton function object with an empty invoke, so calling it has no effect.
 */
package com.velmelix.inote.ui

object CancelTrashCallback : () -> Unit {

    override fun invoke() {}
}
