/*
 * A shared action that does nothing, usable as a () -> Unit.
 */
package app.notefragment.callbacks

object EmptyAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
        // no op action
    }
}
