/*
 * Shows and hides the drawing toolbar's option boxes and a loading dialog for DrawNoteFragment.
 * showPaintBox picks the box for a paint type and hides the rest; each box and its arrow go
 * through View.show, which animates with the YoYo library and skips calls that would not change
 * visibility. showLoadingDialog stores a blocking dialog in the fragment's dialog field, which
 * hideLoadingDialog later dismisses.
 */
package com.velmelix.inote.ui.paintnote

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.velmelix.inote.R

// Paint types: 0 = pencil, 1 = marker, 2 = eraser, 3 = color picker
fun DrawNoteFragment.showPaintBox(isShow: Boolean, type: Int?) {
    // Hiding ignores type, so showPaintBox(false, null) closes every box.
    if (!isShow) {
        hideAllPaintBox()
        return
    }
    // A null type with isShow true leaves the boxes as they are; so does an unknown type, since
    // the when has no else branch.
    if (type == null) return
    when (type) {
        0 -> {
            showPaintBoxPencil(true)
            showPaintBoxMarker(false)
            showPaintBoxColor(false)
            showPaintBoxErase(false)
        }
        1 -> {
            showPaintBoxPencil(false)
            showPaintBoxMarker(true)
            showPaintBoxColor(false)
            showPaintBoxErase(false)
        }
        2 -> {
            showPaintBoxPencil(false)
            showPaintBoxMarker(false)
            showPaintBoxColor(false)
            showPaintBoxErase(true)
        }
        // For the colour picker this hides the pencil, marker and eraser boxes; showPaintBoxColor
        // itself changes no view.
        3 -> {
            showPaintBoxPencil(false)
            showPaintBoxMarker(false)
            showPaintBoxColor(true)
            showPaintBoxErase(false)
        }
    }
}

private fun DrawNoteFragment.showPaintBoxPencil(isShow: Boolean) {
    // The box and its arrow use the same animations, so they appear and vanish together.
    requireView().findViewById<ConstraintLayout>(R.id.boxPencil)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    requireView().findViewById<ImageView>(R.id.arrowPencil)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}

private fun DrawNoteFragment.showPaintBoxMarker(isShow: Boolean) {
    requireView().findViewById<ConstraintLayout>(R.id.boxMarker)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    requireView().findViewById<ImageView>(R.id.arrowMarker)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}

private fun DrawNoteFragment.showPaintBoxColor(isShow: Boolean) {
}

private fun DrawNoteFragment.showPaintBoxErase(isShow: Boolean) {
    requireView().findViewById<ConstraintLayout>(R.id.boxErase)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
    requireView().findViewById<ImageView>(R.id.arrowErase)
        .show(isShow = isShow, Techniques.ZoomInLeft, Techniques.ZoomInRight)
}

fun DrawNoteFragment.hideAllPaintBox() {
    showPaintBoxPencil(false)
    showPaintBoxMarker(false)
    showPaintBoxColor(false)
    showPaintBoxErase(false)
}

fun DrawNoteFragment.showLoadingDialog() {
    // Without an attached context no dialog is created and the dialog field keeps its previous
    // value.
    context?.let {
        dialog = MaterialDialog(it).apply {
            // Back presses and outside taps do not close it; hideLoadingDialog does.
            cancelable(false)
            customView(R.layout.dialog_loading, LayoutInflater.from(it).inflate(R.layout.dialog_loading, null), noVerticalPadding = true)
        }
        (dialog as MaterialDialog).cornerRadius(12f).show()
    }
}

fun DrawNoteFragment.hideLoadingDialog() {
    dialog?.dismiss()
}

/**
 * The early returns stop a repeated call with the same state from restarting the 500 ms animation.
 * On hide, the view is marked gone when the hide animation ends.
 */
fun View.show(isShow: Boolean, animationShow: Techniques, animationHide: Techniques) {
    if (isShow) {
        if (isVisible) return
        // Made visible before the animation starts so the show animation is seen.
        isVisible = true;
        YoYo.with(animationShow).duration(500).playOn(this)
    } else {
        if (isGone) return
        YoYo.with(animationHide).duration(500).onEnd {
            isGone = true
        }.playOn(this);
    }

}
