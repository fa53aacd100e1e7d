package com.velmelix.inote.ui.customview

/**
 * Tool modes for drawing; each constant must stay distinct because modes are compared by value.
 */
const val PAINT_PENCIL = 0
const val PAINT_MARKER = 1
const val PAINT_ERASE = 2
const val PAINT_COLOR_PICKER= 3
