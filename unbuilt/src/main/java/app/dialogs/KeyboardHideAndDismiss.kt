package app.dialogs

import android.app.Activity
import android.app.Dialog
import app.utils.DialogUtils

class KeyboardHideAndDismiss(
    private val activity: Activity,
    private val onDone: () -> Unit,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        // The keyboard is hidden before onDone runs and before the dialog closes.
        DialogUtils.hideKeyboard(activity)
        onDone.invoke()
        dialog.dismiss()
    }
}
