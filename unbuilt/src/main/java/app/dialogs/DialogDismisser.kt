/*
 * Callback that dismisses the dialog if present; a null dialog makes it a no-op.
 */
package app.dialogs

import android.app.Dialog

class DialogDismisser(private val dialog: Dialog?) : () -> Unit {
    override fun invoke() { dialog?.dismiss() }
}
