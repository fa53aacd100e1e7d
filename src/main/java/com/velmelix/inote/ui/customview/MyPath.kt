/*
 * Holds one stroke's path and paint settings; of the marker fields, DrawingView sets only
 * markerColor.
 */
package com.velmelix.inote.ui.customview

import android.graphics.Paint
import android.graphics.Path

data class MyPath(
    val path: Path,
    val color: Int,
    val size: Float,
    val style: Paint.Style,
    val markerPath: Path? = null,
    val markerColor : Int? = null,
    val markerSize: Float? = null,
    val markerStyle: Paint.Style? = null
)
