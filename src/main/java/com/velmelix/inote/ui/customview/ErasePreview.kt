/*
 * Shows the current eraser width as a filled circle centred in the view, drawn in the colorErase
 * resource colour; setStrokeWidth stores the value and triggers a redraw.
 */
package com.velmelix.inote.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.velmelix.inote.R

class ErasePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var size = 0f
    init {
        mPaint.color = ContextCompat.getColor(context,R.color.colorErase)
        mPaint.style = Paint.Style.FILL
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // size is the radius, so a width of 10 gives a circle 20 pixels across.
        canvas?.drawCircle(width*0.5f, height*0.5f, size,mPaint)
    }

    fun setStrokeWidth(size: Float){
        this.size = size
        invalidate()
    }

}
