/*
 * A function object whose invoke does nothing, usable as an empty callback.
 */
package com.velmelix.inote.ui

object CancelPasscodeCallback : () -> Unit {

    override fun invoke() {}
}
