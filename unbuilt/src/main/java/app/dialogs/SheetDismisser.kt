/*
 * Callback that dismisses the bottom sheet dialog it was given.
 */
package app.dialogs

import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetDismisser(private val sheet: BottomSheetDialog) : () -> Unit {
    override fun invoke() { sheet.dismiss() }
}
