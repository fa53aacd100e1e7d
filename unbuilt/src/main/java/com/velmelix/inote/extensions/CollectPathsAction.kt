/*
 * A no-argument function object. Invoking it reads chosenRef.element at that moment and copies
 * each item's path, in list order, into a new list. It hands that list to onCollected and then
 * dismisses the dialog, even when the list is empty.
 */
package com.velmelix.inote.extensions

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmelix.inote.models.ImageLocal
import kotlin.jvm.internal.Ref

class CollectPathsAction(
    private val chosenRef: Ref.ObjectRef<List<ImageLocal>>,
    private val onCollected: (ArrayList<String>) -> Unit,
    private val dialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        collectPaths()
    }

    fun collectPaths() {
        val pathsChoose: ArrayList<String> = ArrayList()
        for (index in 0 until chosenRef.element.size) {
            pathsChoose.add(chosenRef.element[index].path)
        }
        onCollected(pathsChoose)
        dialog.dismiss()
    }
}
