/*
 * create fills an ArrayAdapter over the options, wraps it in a single-choice AlertDialog, pads the
 * list and the window using activity.dpToPx, then shows the dialog and returns it.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** One option row of a [VisualAlert] list. */
class NDTopic(val iconRes: Int, val title: String, val subtitle: String)

/**
 * A small list dialog: one row per option (icon and title), the row at highlightIndex checked.
 * Tapping a row closes the dialog and hands its index to onSelect.
 */
object VisualAlert {
    fun create(
        activity: Activity,
        title: String,
        options: List<NDTopic>,
        highlightIndex: Int,
        hideHeader: Boolean,
        horizontalPadding: Int,
        verticalPadding: Int,
        horizontalMargin: Int,
        verticalMargin: Int,
        onSelect: (Int) -> Unit
    ): AlertDialog {
        val adapter = object : ArrayAdapter<NDTopic>(activity, android.R.layout.select_dialog_singlechoice, android.R.id.text1, options) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The platform single-choice row is itself a checkable text view, which is why the
                // cast holds and the check mark appears.
                val row = super.getView(position, convertView, parent) as TextView
                // Overrides the adapter's default text, which would be NDTopic's toString.
                row.text = options[position].title
                // Icon goes at the left; zeros clear the other sides, so a recycled row is fully
                // reset.
                row.setCompoundDrawablesWithIntrinsicBounds(options[position].iconRes, 0, 0, 0)
                return row
            }
        }
        // highlightIndex is the initially checked position; -1 checks none.
        val builder = AlertDialog.Builder(activity).setSingleChoiceItems(adapter, highlightIndex) { dialog, which ->
            dialog.dismiss()
            onSelect(which)
        }
        if (!hideHeader) {
            builder.setTitle(title)
        }
        val dialog = builder.create()
        // Inner padding goes on the list and outer margin on the window's decor view; either is
        // skipped if null.
        dialog.listView?.setPadding(activity.dpToPx(horizontalPadding), activity.dpToPx(verticalPadding),
            activity.dpToPx(horizontalPadding), activity.dpToPx(verticalPadding))
        dialog.window?.decorView?.setPadding(activity.dpToPx(horizontalMargin), activity.dpToPx(verticalMargin),
            activity.dpToPx(horizontalMargin), activity.dpToPx(verticalMargin))
        dialog.show()
        return dialog
    }
}
