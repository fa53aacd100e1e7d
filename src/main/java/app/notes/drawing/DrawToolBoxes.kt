/*
 * Shows and hides the drawing screen's per-tool settings boxes and a loading dialog.
 * updateToolBoxes maps a tool index to one visible box and hides the others through the toggle
 * functions. Each toggle animates a box and its arrow together through animateVisibility.
 * showLoadingDialog keeps the dialog in the fragment's brush field, and dismissLoadingDialog
 * closes whatever is stored there, so it has no effect unless a dialog was shown first.
 */
package app.notes.drawing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.paintnote.DrawNoteFragment
import com.afollestad.materialdialogs.customview.customView

fun DrawNoteFragment.hideAllToolBoxes() {
    togglePencilBox(false)
    toggleMarkerBox(false)
    toggleUnusedBox(false)
    toggleEraseBox(false)
}

fun DrawNoteFragment.dismissLoadingDialog() {
    this.brush?.dismiss()
}

/**
 * Returns at once when the view is already in the target state, so a repeated call does not replay
 * the animation. On show, VISIBLE is set before the 500 ms animation so it can be seen. On hide,
 * GONE is set only in onEnd, so the view stays visible while the exit animation plays.
 */
fun View.animateVisibility(visible: Boolean, animationShow: Techniques, animationHide: Techniques) {
    if (visible) {
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        YoYo.with(animationShow).duration(500).playOn(this)
    } else {
        if (visibility == View.GONE) return
        YoYo.with(animationHide).duration(500).onEnd {
            visibility = View.GONE
        }.playOn(this)
    }
}

/**
 * Does nothing without a context. cancelable(false) means the user cannot close the dialog, so it
 * stays until dismissLoadingDialog runs.
 */
fun DrawNoteFragment.showLoadingDialog() {
    context?.let { ctx ->
        val builder = MaterialDialog(ctx)
        builder.cancelable(false)
        builder.customView(
            R.layout.dialog_loading,
            LayoutInflater.from(ctx).inflate(R.layout.dialog_loading, null),
            false,
            true,
            false,
            false
        )
        this.brush = builder
        val dialog = this.brush as MaterialDialog
        dialog.cornerRadius(12f)
        dialog.show()
    }
}

/**
 * With isShow false, every box is hidden whatever the tool is. A null tool with isShow true leaves
 * the boxes unchanged. For example, tool 1 shows the marker box and hides the pencil, unused and
 * erase boxes. Indices outside 0 to 3 match no branch and change nothing.
 */
fun DrawNoteFragment.updateToolBoxes(isShow: Boolean, tool: Int?) {
    if (!isShow) {
        hideAllToolBoxes()
        return
    }
    if (tool == null) {
        return
    }
    when (tool) {
        0 -> {
            togglePencilBox(true)
            toggleMarkerBox(false)
            toggleUnusedBox(false)
            toggleEraseBox(false)
        }
        1 -> {
            togglePencilBox(false)
            toggleMarkerBox(true)
            toggleUnusedBox(false)
            toggleEraseBox(false)
        }
        2 -> {
            togglePencilBox(false)
            toggleMarkerBox(false)
            toggleUnusedBox(false)
            toggleEraseBox(true)
        }
        3 -> {
            togglePencilBox(false)
            toggleMarkerBox(false)
            toggleUnusedBox(true)
            toggleEraseBox(false)
        }
    }
}

// Tool 3 has no settings box to show.
fun DrawNoteFragment.toggleUnusedBox(isVisible: Boolean) {
}

/**
 * The box and its arrow use the same techniques, so they appear and disappear as a pair.
 */
fun DrawNoteFragment.toggleEraseBox(isVisible: Boolean) {
    val box = findCachedViewById(ViewIds.boxErase) as ConstraintLayout
    box.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    val arrow = findCachedViewById(ViewIds.arrowErase) as ImageView
    arrow.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}

/**
 * Same pairing as the erase box, applied to the marker box and its arrow.
 */
fun DrawNoteFragment.toggleMarkerBox(isVisible: Boolean) {
    val box = findCachedViewById(ViewIds.boxMarker) as ConstraintLayout
    box.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    val arrow = findCachedViewById(ViewIds.arrowMarker) as ImageView
    arrow.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}

/**
 * Same pairing as the erase box, applied to the pencil box and its arrow.
 */
fun DrawNoteFragment.togglePencilBox(isVisible: Boolean) {
    val box = findCachedViewById(ViewIds.boxPencil) as ConstraintLayout
    box.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    val arrow = findCachedViewById(ViewIds.arrowPencil) as ImageView
    arrow.animateVisibility(isVisible, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}
