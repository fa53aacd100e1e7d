/*
 * A finger-drawing view in which each touch sequence from down to up becomes one stroke, stored as
 * a MyPath with the colour, width and tool in effect when it started. Finished strokes sit in an
 * undo list and undone ones in a redo list. Any change to either list makes the listener report
 * whether each list is non-empty. onDraw replays the finished strokes, then the one in progress,
 * through a single shared Paint.
 */
package com.velmelix.inote.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

const val PAINT_PENCIL = 0
const val PAINT_MARKER = 1
const val PAINT_ERASE = 2
const val PAINT_COLOR_PICKER= 3

/**
 * The sketch canvas. Each finished stroke is kept as a [MyPath] so it can be undone and redone;
 * a marker stroke is wide and half transparent, the eraser paints in the background colour.
 * minX..maxX and minY..maxY bound every point drawn, for saving only the drawn part.
 */
class DrawingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface Listener {
        fun onDrawStart()
        fun onRedoAvailable(canRedo: Boolean)
        fun onUndoAvailable(canUndo: Boolean)
    }

    /**
     * These bounds start inverted, so minX is greater than maxX until the first touch, and every
     * touch event widens them, including events that are then declined.
     */
    var minX = Int.MAX_VALUE
    var maxX = Int.MIN_VALUE
    var minY = Int.MAX_VALUE
    var maxY = Int.MIN_VALUE

    private val paths = ArrayList<MyPath>()
    private val undonePaths = ArrayList<MyPath>()
    /**
     * Holds one width per tool, indexed by the tool constant, so each tool keeps its own width.
     */
    private val widths = floatArrayOf(10f, 10f, 10f)
    private var mode = PAINT_PENCIL
    private var color = 0
    private var currentPath: MyPath? = null
    private var listener: Listener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /** Sets the width of a tool (PAINT_PENCIL, PAINT_MARKER, PAINT_ERASE) and makes it the one drawing. */
    fun updateStrokeWidth(width: Float, tool: Int) {
        widths[tool] = width
        mode = tool
    }

    fun undo() {
        if (paths.isEmpty()) return
        // Undo and redo move the newest stroke between the two lists, last in first out.
        undonePaths.add(paths.removeAt(paths.size - 1))
        changed()
    }

    fun redo() {
        if (undonePaths.isEmpty()) return
        paths.add(undonePaths.removeAt(undonePaths.size - 1))
        changed()
    }

    private fun changed() {
        invalidate()
        listener?.onUndoAvailable(paths.isNotEmpty())
        listener?.onRedoAvailable(undonePaths.isNotEmpty())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        minX = minOf(minX, x.toInt()); maxX = maxOf(maxX, x.toInt())
        minY = minOf(minY, y.toInt()); maxY = maxOf(maxY, y.toInt())
        // Any other action, such as cancel or an extra pointer, returns false without drawing.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onDrawStart()
                val path = Path().apply { moveTo(x, y) }
                // Keeps the RGB bits and forces alpha to 0x80, so 0xFF2196F3 becomes 0x802196F3;
                // other tools leave this null, so drawStroke falls back to color.
                val markerColor = if (mode == PAINT_MARKER) (color and 0xFFFFFF) or 0x80000000.toInt() else null
                currentPath = MyPath(path, color, widths[mode], Paint.Style.STROKE, markerColor = markerColor)
            }
            MotionEvent.ACTION_MOVE -> currentPath?.path?.lineTo(x, y)
            MotionEvent.ACTION_UP -> {
                val stroke = currentPath ?: return true
                // Adds a tiny extra segment so that a tap with no movement still draws a
                // round-capped dot.
                stroke.path.lineTo(x + 0.1f, y)
                paths.add(stroke)
                // Committing a new stroke ends the redo history.
                undonePaths.clear()
                currentPath = null
                changed()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Finished strokes are drawn in order, with the live stroke on top.
        for (stroke in paths) drawStroke(canvas, stroke)
        currentPath?.let { drawStroke(canvas, it) }
    }

    private fun drawStroke(canvas: Canvas, stroke: MyPath) {
        // The shared Paint is reset from each stroke, and a marker colour takes precedence over
        // the plain colour.
        mPaint.color = stroke.markerColor ?: stroke.color
        mPaint.strokeWidth = stroke.size
        mPaint.style = stroke.style
        canvas.drawPath(stroke.path, mPaint)
    }
}
