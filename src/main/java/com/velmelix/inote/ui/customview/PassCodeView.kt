/*
 * Keeps the entered code in mPassCode and paints it. addDigit and removeLastDigit change the text,
 * and showError clears it and sets the error flag. Every change invalidates, so onDraw repaints
 * the dots from mPassCode and that flag. Only addDigit calls the listener, at the moment the sixth
 * digit arrives.
 */
package com.velmelix.inote.ui.customview

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The lock screen's code: one dot per digit, filled as digits are entered. When the code reaches
 * [PASS_CODE_LENGTH] digits (the length the create-passcode dialog demands) it is handed to the
 * done listener.
 */
class PassCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnDoneListener {
        fun onDone(passCode: String)
    }

    /**
     * Public and mutable, so outside code can read or change the code without addDigit, and then
     * neither the redraw nor the listener runs.
     */
    val mPassCode = StringBuilder()
    private var onDoneListener: OnDoneListener? = null
    private var emptyColor = Color.WHITE
    private var filledColor = Color.WHITE
    private var errorColor = Color.RED
    private var error = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnDoneListener(listener: OnDoneListener) {
        onDoneListener = listener
    }

    /** Outline of an empty dot, fill of an entered digit, outline after a wrong code. */
    fun setColors(emptyColor: Int, filledColor: Int, errorColor: Int) {
        this.emptyColor = emptyColor
        this.filledColor = filledColor
        this.errorColor = errorColor
        invalidate()
    }

    fun addDigit(digit: Int) {
        // A full code ignores further digits, so the listener fires once per code until the text
        // is shortened or cleared.
        if (mPassCode.length >= PASS_CODE_LENGTH) return
        // Typing again after a wrong code turns the empty dots back to their normal colour.
        error = false
        mPassCode.append(digit)
        invalidate()
        if (mPassCode.length == PASS_CODE_LENGTH) onDoneListener?.onDone(mPassCode.toString())
    }

    fun removeLastDigit() {
        // Does not reset the error flag; only a new digit does.
        if (mPassCode.isNotEmpty()) mPassCode.deleteCharAt(mPassCode.length - 1)
        invalidate()
    }

    /** A wrong code: the digits are cleared, the dots turn to the error colour and shake. */
    fun showError() {
        mPassCode.setLength(0)
        error = true
        invalidate()
        // Shakes sideways by up to 20 px and settles back at 0 over 300 ms.
        ObjectAnimator.ofFloat(this, "translationX", 0f, 20f, -20f, 15f, -15f, 0f).setDuration(300).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Splits the width into six equal slots. Width 600 and height 80 give step 100, radius 24,
        // stroke 6 and centres at x 50, 150 and so on up to 550.
        val step = width.toFloat() / PASS_CODE_LENGTH
        val radius = minOf(step, height.toFloat()) * 0.3f
        paint.strokeWidth = radius * 0.25f
        for (i in 0 until PASS_CODE_LENGTH) {
            val filled = i < mPassCode.length
            paint.style = if (filled) Paint.Style.FILL else Paint.Style.STROKE
            // Filled dots keep filledColor even in error; empty dots use errorColor only while the
            // flag is set.
            paint.color = if (filled) filledColor else if (error) errorColor else emptyColor
            canvas.drawCircle(step * (i + 0.5f), height * 0.5f, radius, paint)
        }
    }

    companion object {
        const val PASS_CODE_LENGTH = 6
    }
}
