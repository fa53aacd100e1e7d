/*
 * Function object that checks the entered text against the stored passcode, then either runs the
 * callback and closes the dialog or shows a toast.
 */
package com.velmelix.inote.extensions

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast

import com.velmelix.inote.R
import app.dialogs.config
import com.simplemobiletools.commons.views.MyEditText

class VerifyPasswordAction (private val context: Context, private val view: View, private val action: () -> Unit, private val dialog: Dialog) : () -> Unit {
    fun verifyPassword() {
        // This is an exact, case-sensitive comparison of the edtFolder2 text with config.passCode.
        if (view.findViewById<MyEditText>(R.id.edtFolder2).text.toString() == context.config.passCode) {
            action()
            dialog.dismiss()
        } else {
            // On a mismatch the dialog stays open so the user can try again.
            Toast.makeText(context, "Password is not correct", Toast.LENGTH_SHORT).show()
        }
    }

    override fun invoke() {
        verifyPassword()
    }
}
