/*
 * Draws a sample stroke whose paint changes through setColor and setStrokeWidth. Each setter
 * invalidates, so the next onDraw uses the new value.
 */
package com.velmelix.inote.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A sample stroke of the pencil or marker, drawn across the middle in the tool's colour and width.
 */
class LinePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    fun setColor(color: Int) {
        mPaint.color = color
        invalidate()
    }

    fun setStrokeWidth(size: Float) {
        mPaint.strokeWidth = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs from 20% to 80% of the width at half height. Width 200 and height 50 give a line
        // from (40, 25) to (160, 25), and the round caps add half the stroke width at each end.
        canvas.drawLine(width * 0.2f, height * 0.5f, width * 0.8f, height * 0.5f, mPaint)
    }
}
