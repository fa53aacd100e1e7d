/*
 * Applies a chosen font size. It stores the value as the config percentage, shows it in the size
 * label, resizes the note and title editors in pixels, and then refreshes the checklist rows.
 * invoke forwards the chosen value.
 */
package app.notefragment.callbacks

import android.util.TypedValue
import android.widget.TextView
import app.dialogs.AppConfig
import app.dialogs.config
import com.simplemobiletools.commons.models.RadioItem as ChoiceItem
import com.velmelix.inote.ui.notefragment.NoteFragment
import com.simplemobiletools.commons.views.MyEditText
import app.ids.ViewIds

class FontSizeCallback(
    private val fragment: NoteFragment,
    private val sizeItems: ArrayList<ChoiceItem>
) : (Any) -> Unit {
    override fun invoke(size: Any) {
        applyFontSize(size)
    }

    /**
     * size must be an Int, because the cast throws ClassCastException for any other type before
     * anything is stored.
     */
    fun applyFontSize(size: Any) {
        fragment.config!!
            .fontSizePercentage = size as Int
        (fragment.getCachedView(ViewIds.tvSize) as TextView).text =
            fragment.formatPercent(fragment.config!!.fontSizePercentage)
        (fragment.getCachedView(ViewIds.text_note_view) as MyEditText?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppConfig.getNoteTextSize(fragment.context!!)
        )
        (fragment.getCachedView(ViewIds.text_note_view2) as MyEditText?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppConfig.getNoteTextSize(fragment.context!!)
        )
        (fragment.getCachedView(ViewIds.text_note_view3) as MyEditText?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppConfig.getNoteTextSize(fragment.context!!)
        )
        (fragment.getCachedView(ViewIds.edtTitle) as MyEditText?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppConfig.getTitleTextSize(fragment.context!!)
        )
        // With zero size items the checklist adapter is not notified.
        if (sizeItems.size > 0) {
            fragment.checklistAdapter?.notifyDataSetChanged()
        }
    }

}
