/*
 * Packages dismissal of one bottom sheet as a no-argument callback object.
 */
package com.velmelix.inote.extensions

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissSheetAction(
    private val sheet: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
