/*
 * Dismisses its bottom sheet once the observed lifecycle reaches ON_DESTROY and ignores every
 * other event, keeping the sheet tied to its owner's lifetime.
 */
package com.velmelix.inote.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSelectSheetObserver(
    private val sheet: BottomSheetDialog
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            sheet.dismiss()
        }
    }
}
