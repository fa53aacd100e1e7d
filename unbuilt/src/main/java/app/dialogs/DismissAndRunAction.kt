/*
 * Callback that dismisses the dialog first and only then runs onDone.
 */
package app.dialogs

import android.app.Dialog

class DismissAndRunAction(
    private val dialog: Dialog,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        onDone.invoke()
    }
}
