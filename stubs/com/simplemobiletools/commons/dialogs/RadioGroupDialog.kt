// Replacement for Simple Mobile Tools commons RadioGroupDialog (library not served): single choice, callback with the chosen item's value.
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.models.RadioItem

class RadioGroupDialog @JvmOverloads constructor(
    val activity: Activity,
    val items: ArrayList<RadioItem>,
    val checkedItemId: Int = -1,
    val callback: (newValue: Any) -> Unit
) {
    val dialog: AlertDialog

    init {
        val titles = items.map { it.title }.toTypedArray()
        val checked = items.indexOfFirst { it.id == checkedItemId }
        val builder = AlertDialog.Builder(activity)
            .setSingleChoiceItems(titles, checked) { dialog, which ->
                dialog.dismiss()
                callback(items[which].value)
            }
        dialog = builder.create()
        dialog.show()
    }
}
