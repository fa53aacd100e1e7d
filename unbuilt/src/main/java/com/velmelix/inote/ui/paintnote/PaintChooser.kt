/*
 * Turns drawing-toolbar input into view updates on DrawNoteFragment: seek bar progress becomes
 * stroke widths on a LinePreview and the DrawingView, a colour goes to both previews and the
 * canvas, and picking a tool enlarges its icon and opens its box. setPaint drives a tool tap
 * through setPaintColor, setPaintSize and setPaintLayoutParam, then showPaintBox. All functions
 * use requireView(), so they need the fragment's view to exist.
 */
package com.velmelix.inote.ui.paintnote

import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.velmelix.inote.R
import com.velmelix.inote.ui.customview.DrawingView
import com.velmelix.inote.ui.customview.LinePreview

// Paint types: 0 = pencil, 1 = marker, 2 = eraser, 3 = color picker
private fun DrawNoteFragment.setPaintLayoutParam(
    penVal: Float,
    markerVal: Float,
    eraseVal: Float,
) {
    (requireView().findViewById<ImageView>(R.id.ivPencil).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
        penVal
    (requireView().findViewById<ImageView>(R.id.ivMarker).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
        markerVal
    (requireView().findViewById<ImageView>(R.id.ivErase).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight =
        eraseVal

    // Editing layoutParams in place triggers no layout pass, so each icon requests one for the new
    // heights to apply.
    requireView().findViewById<ImageView>(R.id.ivPencil).requestLayout()
    requireView().findViewById<ImageView>(R.id.ivMarker).requestLayout()
    requireView().findViewById<ImageView>(R.id.ivErase).requestLayout()
}

// init seekbar --------------------------------------------------------------------------------

fun DrawNoteFragment.initPaintSeekBar() {
    //SeekBar Pencil
    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarPencil).apply {
        // Progress is set before the listener exists, so setPaintSize applies the start width
        // explicitly: 50 * 0.2 = 10.
        progress = 50
        max = 100
        setPaintSize(0, this.progress.toFloat())
    }

    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarPencil)
        .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so programmatic progress changes also resize the paint.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setPaintSize(0, progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    //SeekBar Marker
    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarMarker).apply {
        // No start progress or width is applied for the marker here; initPaintDefaultProp or
        // setPaint(1) does that.
        max = 100
    }

    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarMarker)
        .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setPaintSize(1, progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    //SeekBar Erase
    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarErase).apply {
        // The start width is 10 + 50 * 0.8 = 50, and this call also switches the canvas colour to
        // colorErase.
        progress = 50
        max = 100
        setPaintSize(2, this.progress.toFloat())
    }

    requireView().findViewById<AppCompatSeekBar>(R.id.seekBarErase)
        .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setPaintSize(2, progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
}

// init prop paint -------------------------------------------------------------------

fun DrawNoteFragment.initPaintDefaultProp() {
    context?.apply {
        setPaintColor(ContextCompat.getColor(this, R.color.main_color))
    }
    // The marker gets its minimum width 10 and the pencil 0; the pencil call runs last, so
    // trackingSize ends at 0.
    setPaintSize(1, 0f)
    setPaintSize(0, 0f)
}

fun DrawNoteFragment.setPaintColor(color: Int) {
    requireView().findViewById<LinePreview>(R.id.pencilPreview).setColor(color)
    requireView().findViewById<LinePreview>(R.id.markerPreview).setColor(color)
    requireView().findViewById<DrawingView>(R.id.drawView).setColor(color)
}

/**
 * Maps seek bar progress (0..100) to a width per tool and sends it to that tool's preview and to
 * DrawingView: pencil size * 0.2 (0..20), marker 10 + size * 0.5 (10..60), eraser 10 + size * 0.8
 * (10..90). trackingSize is updated for any type.
 */
fun DrawNoteFragment.setPaintSize(type: Int, size: Float) {
    trackingSize = size
    if (type == 0) {
        // set preview paint size
        requireView().findViewById<LinePreview>(R.id.pencilPreview)
            .setStrokeWidth(size * 0.2f)
        //set drawing paint size
        requireView().findViewById<DrawingView>(R.id.drawView)
            .setStrokeWidth(size * 0.2f, type)
    } else if (type == 1) {
        // set preview paint size
        requireView().findViewById<LinePreview>(R.id.markerPreview)
            .setStrokeWidth(10f + (size * 0.5f))
        //set drawing paint size
        requireView().findViewById<DrawingView>(R.id.drawView)
            .setStrokeWidth(10f + (size * 0.5f), type)
    } else if (type == 2) {
        // set preview paint size
        requireView().findViewById<LinePreview>(R.id.erasePreview)
            .setStrokeWidth(10f + (size * 0.8f))
        //set drawing paint size
        requireView().findViewById<DrawingView>(R.id.drawView)
            .setStrokeWidth(10f + (size * 0.8f), type)
        // The eraser paints with colorErase, replacing the current colour; setPaint restores
        // currentColor when the pencil or marker is chosen again.
        context?.apply {
            requireView().findViewById<DrawingView>(R.id.drawView)
                .setColor(ContextCompat.getColor(this, R.color.colorErase))
        }
    }
}

// set status paint --------------------------------------------------------------------------------
fun DrawNoteFragment.setPaint(type: Int) {
    // Type 3 opens the colour box but keeps the active drawing tool.
    if (type != 3) currentPaint = type
    if (type == 0) {
        // A stored currentColor wins, else yellow is used; without a context no colour is set.
        if (currentColor != null) {
            setPaintColor(currentColor!!)
        } else context?.apply {
            setPaintColor(ContextCompat.getColor(this, R.color.yellow))
        }
        setPaintSize(
            0,
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarPencil).progress.toFloat()
        )
        // These are height percents for the pencil, marker and eraser icons: the chosen one grows
        // from its resting size (pencil 0.08 to 0.1, marker 0.08 to 0.12, eraser 0.05 to 0.075).
        setPaintLayoutParam(0.1f, 0.08f, 0.05f)
    } else if (type == 1) {
        if (currentColor != null) {
            setPaintColor(currentColor!!)
        } else context?.apply {
            setPaintColor(ContextCompat.getColor(this, R.color.yellow))
        }
        setPaintSize(
            1,
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarMarker).progress.toFloat()
        )
        setPaintLayoutParam(0.08f, 0.12f, 0.05f)
    } else if (type == 2) {
        // No setPaintColor here because setPaintSize(2) sets the erase colour.
        setPaintSize(
            2,
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarErase).progress.toFloat()
        )
        setPaintLayoutParam(0.08f, 0.08f, 0.075f)
    } else {
        setPaintLayoutParam(0.08f, 0.08f, 0.06f)
    }
    // Reached for every type; showPaintBox changes no box for types outside 0..3.
    showPaintBox(true, type)
}
