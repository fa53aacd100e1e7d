/*
 * Runs the supplied action and then dismisses the dialog, so if the action throws, the dialog
 * stays open.
 */
package app.dialogs

import android.app.Dialog

/**
 * Reusable dialog action — runs the given callback then dismisses the dialog.
 *
 * @param action  The action to execute first.
 * @param dialog  The dialog to dismiss after the action completes.
 */
internal class DismissAfterAction(
    private val action: () -> Unit,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        action()
        dialog.dismiss()
    }
}
