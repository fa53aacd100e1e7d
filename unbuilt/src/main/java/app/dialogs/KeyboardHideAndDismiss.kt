/*
 * Callback that hides the soft keyboard, runs onDone, then dismisses the dialog, so onDone runs
 * while it still shows.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import com.simplemobiletools.commons.extensions.hideKeyboard

class KeyboardHideAndDismiss(
    private val activity: Activity,
    private val onDone: () -> Unit,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        activity.hideKeyboard()
        onDone.invoke()
        dialog.dismiss()
    }
}
