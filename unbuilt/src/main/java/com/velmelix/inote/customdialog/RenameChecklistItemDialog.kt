/*
 * Prompts for a new checklist item title, prefilled with oldTitle, and passes the entered text to
 * the callback only when it is non-empty. The OK handler is attached inside the setupDialogStuff
 * callback, and an empty entry shows a toast and leaves the dialog open.
 */
package com.velmelix.inote.customdialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.velmelix.inote.R
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.extensions.value
import kotlinx.android.synthetic.main.dialog_rename_checklist_item.view.*

class RenameChecklistItemDialog(val activity: Activity, val oldTitle: String, callback: (title: String) -> Unit) {
    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_rename_checklist_item, null).apply {
            checklist_item_title.setText(oldTitle)
        }

        AlertDialog.Builder(activity)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create().apply {
                activity.setupDialogStuff(view, this) {
                    showKeyboard(view.checklist_item_title)

                    // Replacing the positive button's listener here bypasses AlertDialog's
                    // automatic dismiss, so OK closes the dialog only through the dismiss call
                    // below.
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        val title = view.checklist_item_title.value
                        if (title.isEmpty()) {
                            activity.toast(R.string.empty_name)
                        } else {
                            // The callback receives the title before the dialog is dismissed.
                            callback(title)
                            dismiss()
                        }
                    }
                }
            }
    }
}
