/*
 * Compares the text in edtFolder2 with the passcode from context.config. On an exact match it runs
 * onSuccess and then dismisses the dialog; otherwise it shows a short toast and leaves the dialog
 * open for another try.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast
import app.ui.ViewIds
import com.simplemobiletools.commons.views.MyEditText

class PasswordChecker(
    private val view: View,
    private val context: Context,
    private val onSuccess: () -> Unit,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        val code = view.findViewById<MyEditText>(ViewIds.edtFolder2).text.toString()
        if (code == context.config.passCode) {
            onSuccess()
            dialog.dismiss()
        } else Toast.makeText(context, "Password is not correct", Toast.LENGTH_SHORT).show()
    }
}
