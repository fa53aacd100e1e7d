/*
 * Creates a folder from a dialog's edtFolder text only when no stored entry already carries that
 * title. invoke runs the title check on a background thread, then posts the create decision to the
 * main thread. The check and the decision share nameFree, which a match sets false and a delayed
 * post sets back to true. On success the dialog is dismissed, the keyboard hidden and onCreate
 * receives the typed name.
 */
package com.velmelix.inote.extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.views.MyEditText
import kotlin.jvm.internal.Ref

class CreateFolderTask(
    private val context: Context,
    private val activity: Activity,
    private val view: View,
    private val nameFree: Ref.BooleanRef,
    private val dialog: Dialog,
    private val onCreate: (String) -> Unit
) : () -> Unit {
    // Marks the name as taken for a short while when an existing folder already uses it
    inner class FolderNameCheckTask : () -> Unit {
        override fun invoke() {
            val list = AppConfig.database(activity).getAll()
            // Each entry whose title equals the field text posts its own toast and reset, so two
            // entries with the same title give two toasts; the field text is read again on every
            // pass.
            for (i in 0 until list.size) {
                if (list[i].title == view.findViewById<MyEditText>(R.id.edtFolder).text.toString()) {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(activity, context.getString(R.string.name_taken), Toast.LENGTH_LONG).show()
                        nameFree.element = false
                    }
                    // The reset runs 200 ms later, after the create decision queued by invoke has
                    // already read false, so a later attempt starts with nameFree true again.
                    Handler(Looper.getMainLooper()).postDelayed({
                        nameFree.element = true
                    }, 200)
                }
            }
        }
    }

    override fun invoke() {
        ensureBackgroundThread {
            FolderNameCheckTask()()
            // The create decision is posted once the check is done, after any match's post, and
            // reads nameFree as it stands then.
            Handler(Looper.getMainLooper()).post {
                if (nameFree.element) {
                    dialog.dismiss()
                    activity.hideKeyboard()
                    onCreate(view.findViewById<MyEditText>(R.id.edtFolder).text.toString())
                }
            }
        }
    }
}
