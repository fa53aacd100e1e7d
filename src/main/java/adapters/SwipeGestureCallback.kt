/*
 * Passes zero drag directions and only the LEFT swipe flag to SimpleCallback, which turns them
 * into the movement flags; onSwiped stays abstract.
 */
package adapters

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Left swipes on a note list; rows are not dragged. Subclasses handle onSwiped.
 */
abstract class SwipeGestureCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
