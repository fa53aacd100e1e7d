// Replacement for Simple Mobile Tools commons ConfirmationDialog (library not served): a message with OK/cancel, callback on OK.
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** negative = 0 shows no cancel button; message = "" shows the string messageId. */
class ConfirmationDialog @JvmOverloads constructor(
    activity: Activity,
    message: String = "",
    messageId: Int = 0,
    positive: Int = android.R.string.ok,
    negative: Int = android.R.string.cancel,
    val callback: () -> Unit
) {
    val dialog: AlertDialog

    init {
        val builder = AlertDialog.Builder(activity)
            .setMessage(if (message.isEmpty() && messageId != 0) activity.getString(messageId) else message)
            .setPositiveButton(positive) { _, _ -> callback() }
        if (negative != 0) {
            builder.setNegativeButton(negative, null)
        }
        dialog = builder.create()
        dialog.show()
    }
}
