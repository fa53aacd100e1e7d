/*
 * Hands SimpleCallback no drag directions and only the RIGHT swipe flag, from which it derives the
 * movement flags.
 */
package adapters

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Right swipes on a note list, which toggle the note's pin; rows are not dragged. Subclasses
 * handle onSwiped.
 */
abstract class ToggleSwipeGestureCallback(context: Context, swipeable: Boolean) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
    /**
     * Returning false reports that no move took place, so a drag never reorders the list.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
