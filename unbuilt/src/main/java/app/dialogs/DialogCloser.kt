/*
 * Callback that dismisses the given non-null dialog when invoked.
 */
package app.dialogs

import android.app.Dialog

class DialogCloser(private val dialog: Dialog) : () -> Unit {
    override fun invoke() { dialog.dismiss() }
}
