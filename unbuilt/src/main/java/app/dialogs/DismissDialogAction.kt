/*
 * Implements a no-argument callback that only dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog

/**
 * Reusable dialog action — dismisses the given dialog.
 */
internal class DismissDialogAction(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
