/*
 * A no-argument function object that dismisses the given bottom sheet dialog each time it is
 * invoked.
 */
package com.velmelix.inote.extensions

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissAction(private val dialog: BottomSheetDialog) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
