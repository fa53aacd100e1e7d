/*
 * Sets up the drawing tools: colour, stroke width and which tool icon is enlarged. Seek bar
 * progress from 0 to 100 goes into applyToolWidth. That function turns it into a per-tool width
 * for both the preview and the DrawingView, and records the raw value in the fragment's scale
 * field. selectTool stores the chosen tool, reapplies its colour and its width from the current
 * seek bar, enlarges its icon and then shows its box through updateToolBoxes.
 */
package app.notes.drawing

import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.customview.DrawingView
import com.velmelix.inote.ui.customview.LinePreview
import com.velmelix.inote.ui.paintnote.DrawNoteFragment
import androidx.core.content.ContextCompat
import com.velmelix.inote.ui.customview.ErasePreview

/**
 * Applies the main colour, then zero-progress widths for the marker and then the pencil. The
 * marker width becomes 10 and the pencil width 0, and scale ends at 0.
 */
fun DrawNoteFragment.initDrawTools() {
    context?.let { ctx ->
        setToolColor(ContextCompat.getColor(ctx, R.color.main_color))
    }
    applyToolWidth(1, 0f)
    applyToolWidth(0, 0f)
}

/**
 * The listeners are attached after the initial progress is set, so setting 50 does not trigger
 * them. SeekBar's default max is already 100, so 50 survives the later max assignment. Pencil and
 * eraser widths are applied at once: 0.2 × 50 = 10 and 10 + 0.8 × 50 = 50. The marker keeps its
 * existing progress, and its width changes only when that bar moves.
 */
fun DrawNoteFragment.setupSeekBars() {
    (findCachedViewById(ViewIds.seekBarPencil) as AppCompatSeekBar).setProgress(50)
    (findCachedViewById(ViewIds.seekBarPencil) as AppCompatSeekBar).max = 100
    applyToolWidth(0, (findCachedViewById(ViewIds.seekBarPencil) as AppCompatSeekBar).progress.toFloat())
    (findCachedViewById(ViewIds.seekBarPencil) as AppCompatSeekBar).setOnSeekBarChangeListener(object :
        SeekBar.OnSeekBarChangeListener {
        // fromUser is ignored, so programmatic progress changes also resize the tool.
        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
            applyToolWidth(0, progress.toFloat())
        }

        override fun onStartTrackingTouch(seek: SeekBar) { }

        override fun onStopTrackingTouch(seek: SeekBar) { }
    })

    (findCachedViewById(ViewIds.seekBarMarker) as AppCompatSeekBar).max = 100
    (findCachedViewById(ViewIds.seekBarMarker) as AppCompatSeekBar).setOnSeekBarChangeListener(object :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
            applyToolWidth(1, progress.toFloat())
        }

        override fun onStartTrackingTouch(seek: SeekBar) { }

        override fun onStopTrackingTouch(seek: SeekBar) { }
    })

    (findCachedViewById(ViewIds.seekBarErase) as AppCompatSeekBar).setProgress(50)
    (findCachedViewById(ViewIds.seekBarErase) as AppCompatSeekBar).max = 100
    applyToolWidth(2, (findCachedViewById(ViewIds.seekBarErase) as AppCompatSeekBar).progress.toFloat())
    (findCachedViewById(ViewIds.seekBarErase) as AppCompatSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
            applyToolWidth(2, progress.toFloat())
        }

        override fun onStartTrackingTouch(seek: SeekBar) { }

        override fun onStopTrackingTouch(seek: SeekBar) { }
    })
}

// Tool indices: 0 pencil, 1 marker, 2 eraser; 3 leaves the stored tool unchanged.
fun DrawNoteFragment.selectTool(toolIndex: Int) {
    // Index 3 still resizes the icons and shows its (empty) box.
    if (toolIndex != 3) {
        this.tool = toolIndex
    }
    when (toolIndex) {
        0 -> {
            // Uses the fragment's saved colour if set, otherwise yellow. This also restores a
            // drawing colour after the eraser, whose width step sets the canvas to the erase
            // colour.
            this.color?.let { setToolColor(it.toInt()) } ?: context?.let { setToolColor(ContextCompat.getColor(it, R.color.yellow)) }
            applyToolWidth(0, (findCachedViewById(ViewIds.seekBarPencil) as AppCompatSeekBar).progress.toFloat())
            // The selected icon takes 0.09 of its parent's height and the other icons take 0.07.
            setIconBiases(0.09f, 0.07f, 0.07f)
        }
        1 -> {
            this.color?.let { setToolColor(it.toInt()) } ?: context?.let { setToolColor(ContextCompat.getColor(it, R.color.yellow)) }
            applyToolWidth(1, (findCachedViewById(ViewIds.seekBarMarker) as AppCompatSeekBar).progress.toFloat())
            setIconBiases(0.07f, 0.09f, 0.07f)
        }
        2 -> {
            applyToolWidth(2, (findCachedViewById(ViewIds.seekBarErase) as AppCompatSeekBar).progress.toFloat())
            setIconBiases(0.07f, 0.07f, 0.09f)
        }
        else -> {
            setIconBiases(0.07f, 0.07f, 0.07f)
        }
    }
    // An index above 3 reaches no branch in updateToolBoxes, so no box changes.
    updateToolBoxes(true, toolIndex)
}

/**
 * Colours both line previews and the canvas; the erase preview is not touched.
 */
fun DrawNoteFragment.setToolColor(color: Int) {
    (findCachedViewById(ViewIds.pencilPreview) as LinePreview).setColor(color)
    (findCachedViewById(ViewIds.markerPreview) as LinePreview).setColor(color)
    (findCachedViewById(ViewIds.drawView) as DrawingView).setColor(color)
}

/**
 * Each value becomes an icon's height as a fraction of its constraint parent. requestLayout is
 * needed for the new percentages to take effect.
 */
fun DrawNoteFragment.setIconBiases(pencilBias: Float, markerBias: Float, eraseBias: Float) {
    ((findCachedViewById(ViewIds.ivPencil) as ImageView?)?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = pencilBias
    ((findCachedViewById(ViewIds.ivMarker) as ImageView?)?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = markerBias
    ((findCachedViewById(ViewIds.ivErase) as ImageView?)?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = eraseBias
    (findCachedViewById(ViewIds.ivPencil) as ImageView?)?.requestLayout()
    (findCachedViewById(ViewIds.ivMarker) as ImageView?)?.requestLayout()
    (findCachedViewById(ViewIds.ivErase) as ImageView?)?.requestLayout()
}

/**
 * Worked widths for progress 50: pencil 0.2 × 50 = 10, marker 10 + 25 = 35, eraser 10 + 40 = 50.
 * At progress 0 they are 0, 10 and 10. Each width goes to its preview and to DrawingView together
 * with the tool index.
 */
fun DrawNoteFragment.applyToolWidth(toolIndex: Int, value: Float) {
    // scale holds the raw progress from the last call, whichever tool it was for, including
    // indices that reach the empty else branch.
    this.scale = value
    when (toolIndex) {
        1 -> {
            val markerWidth = 10 + value * 0.5f
            (findCachedViewById(ViewIds.markerPreview) as LinePreview).setStrokeWidth(markerWidth)
            (findCachedViewById(ViewIds.drawView) as DrawingView).updateStrokeWidth(markerWidth, toolIndex)
        }
        0 -> {
            val pencilWidth = 0.2f * value
            (findCachedViewById(ViewIds.pencilPreview) as LinePreview).setStrokeWidth(pencilWidth)
            (findCachedViewById(ViewIds.drawView) as DrawingView).updateStrokeWidth(pencilWidth, toolIndex)
        }
        2 -> {
            val eraseWidth = 10 + value * 0.8f
            (findCachedViewById(ViewIds.erasePreview) as ErasePreview).setStrokeWidth(eraseWidth)
            (findCachedViewById(ViewIds.drawView) as DrawingView).updateStrokeWidth(eraseWidth, toolIndex)
            // While the eraser width is applied, the canvas draws in the erase colour; choosing
            // the pencil or marker sets a drawing colour again.
            context?.let { (findCachedViewById(ViewIds.drawView) as DrawingView).setColor(ContextCompat.getColor(it, R.color.colorErase)) }
        }
        else -> { }
    }
}
