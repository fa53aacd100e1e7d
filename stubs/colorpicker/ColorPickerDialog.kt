// Replacement for the commons-style colour picker dialog (not served): a row of preset colours, OK / Cancel.
package colorpicker

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

class ColorPickerDialog(activity: Activity, color: Int, callback: (wasPositivePressed: Boolean, color: Int) -> Unit) {
    private var selected = color

    init {
        val row = LinearLayout(activity)
        val size = (40 * activity.resources.displayMetrics.density).toInt()
        val swatches = PRESETS.map { preset ->
            View(activity).apply {
                setBackgroundColor(preset)
                layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 8, size / 8, size / 8, size / 8) }
                row.addView(this)
            }
        }
        fun mark() = swatches.forEachIndexed { i, v -> v.alpha = if (PRESETS[i] == selected) 1f else 0.4f }
        swatches.forEachIndexed { i, v -> v.setOnClickListener { selected = PRESETS[i]; mark() } }
        mark()
        AlertDialog.Builder(activity)
            .setView(row)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(true, selected) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false, color) }
            .show()
    }

    companion object {
        private val PRESETS = intArrayOf(Color.BLACK, Color.parseColor("#E4B645"), Color.RED, Color.parseColor("#2E7D32"), Color.BLUE, Color.parseColor("#8E24AA"))
    }
}
