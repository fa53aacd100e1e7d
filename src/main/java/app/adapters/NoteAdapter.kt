/*
 * Renders notes as rows of a grouped list and manages a multi-select mode over them. bindNote
 * fills each row with title and preview text plus their fallbacks, a lock icon, rounded
 * backgrounds on the end rows, the newest attached image and theme colors. When AppConfig.pu is
 * off, it also loads the folder name on an IO coroutine. Every row shares selectionMode and
 * selectedNotes. enterSelectionMode and exitSelectionMode flip the mode and rebind all rows, and
 * taps in selection mode toggle membership and then call onLongClick. Outside selection mode, taps
 * go to NoteClickListener with the position, while long presses go to NoteLongClickListener with
 * the note.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppConfig
import app.ids.ViewIds
import app.notes.AppFlags
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.notes.pro.models.Note
import app.dialogs.formatDateTime
import com.simplemobiletools.commons.extensions.beGone as hideView
import com.simplemobiletools.commons.extensions.applyColorFilter as setTint
import com.simplemobiletools.commons.extensions.beVisible as showView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onLongClick defaults to a no-op, and it is called after each selection toggle rather than on a
 * long press.
 */
class NoteAdapter(var context: Context, var notes: ArrayList<Note>, val listener: NoteClickListener, val longListener: NoteLongClickListener,val onLongClick: () -> Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectionMode = false
    // Membership uses contains and remove, so it follows Note's equals.
    var selectedNotes = ArrayList<Note>()

    interface NoteClickListener {
        fun onNoteClick(position: Int)
    }
    interface NoteLongClickListener {
        fun onNoteLongClick(note: Note)
    }

    fun enterSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }
    fun exitSelectionMode() {
        // The selection is cleared before leaving the mode, so entering the mode again starts with
        // no note checked.
        selectedNotes.clear()
        selectionMode = false
        notifyDataSetChanged()
    }
    override fun getItemCount() = notes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val note = notes[position]
        bindNote(note, holder.itemView, position)
    }
    // applyDimension multiplies by the screen density and toInt truncates; for example, 2 dp at
    // density 2.75 gives 5.5, which becomes 5 px.
    fun dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note, parent,false))
    }
    // The preview text is written in stages, and each later stage overwrites the earlier ones. It
    // starts as the date plus the value. An empty value replaces it with no_content, or with
    // checklist2 when a checklist exists. lockState 1 replaces all of this with locked_string.
    fun bindNote(note: Note, view: View, position: Int) {
        Glide.with(context).load(R.drawable.ic_folder).into(view.findViewById<ImageView>(ViewIds.img))
        // The folder icon is reloaded and tinted on every bind, so a recycled row never keeps
        // another icon.
        view.findViewById<ImageView>(ViewIds.img)?.setTint(Color.parseColor("#88878c"))
        view.findViewById<TextView>(ViewIds.tvTitleNote).text = note.title
        view.findViewById<TextView>(ViewIds.tvValueNote).text = formatDateTime(note.timestamp, context, "", null) + " " + note.value

        // An empty title falls back to the value, and to no_title when the value is empty too.
        if (note.title == ""){
            if (note.value == "") view.findViewById<TextView>(ViewIds.tvTitleNote).text = context.getString(R.string.no_title)
            else view.findViewById<TextView>(ViewIds.tvTitleNote).text = note.value
        }
        // When passcodeEntered is false, the lock icon keeps whatever image the view already
        // holds; only the unlocked state loads ic_unlock.
        if (note.lockState == 1) {
            view.findViewById<ImageView>(ViewIds.ivLockHome).showView()
            if (AppFlags.passcodeEntered) Glide.with(context).load(R.drawable.ic_unlock)
                .into(view.findViewById<ImageView>(ViewIds.ivLockHome))
        } else view.findViewById<ImageView>(ViewIds.ivLockHome).hideView()

        // For example, an empty value with a non-empty checklist gives "<date> " followed by
        // checklist2.
        if (note.value == ""){
            if (note.checklist == ""){
                view.findViewById<TextView>(ViewIds.tvValueNote).text = formatDateTime(note.timestamp, context, "", null) + " " +  context.getString(R.string.no_content)
            } else {
                view.findViewById<TextView>(ViewIds.tvValueNote).text = formatDateTime(note.timestamp, context, "", null) + " " +  context.getString(R.string.checklist2)
            }
        }
        if (note.lockState == 1) {
            view.findViewById<TextView>(ViewIds.tvValueNote).text = formatDateTime(note.timestamp, context, "", null) + " " + context.getString(R.string.locked_string)
        }
        // With 3 notes, row 0 gets light_bottom, row 2 gets light_top and row 1 gets the inflated
        // look back (its holder may have shown an end row). A single note gets the fully rounded
        // background, and the block below is skipped so it stays.
        if (position == 0) {
            view.findViewById<View>(ViewIds.view_bottom)?.showView()
            view.findViewById<View>(ViewIds.view_main)?.hideView()
            if (notes.size > 1){
                view.findViewById<RelativeLayout>(ViewIds.root_note)?.setBackgroundResource(R.drawable.button_selector_light_bottom)
            } else view.findViewById<RelativeLayout>(ViewIds.root_note)?.setBackgroundResource(R.drawable.button_selector_radius)
        } else {
            view.findViewById<View>(ViewIds.view_bottom)?.hideView()
            view.findViewById<View>(ViewIds.view_main)?.showView()
            view.findViewById<RelativeLayout>(ViewIds.root_note)?.setBackgroundResource(R.color.sc_row)
        }
        // The last row's light_top overrides the sc_row or light_bottom set just above.
        if (notes.size > 1){
            if (position == notes.size - 1){
                view.findViewById<RelativeLayout>(ViewIds.root_note)?.setBackgroundResource(R.drawable.button_selector_light_top)
            }
        }

        // Unselected rows get the 2 dp padded circle; a selected note keeps its check on a rebind.
        if (selectionMode && !selectedNotes.contains(note)){
            view.findViewById<ImageView>(ViewIds.ivChoose).setImageResource(R.drawable.circle_bg_note)
            val padding = dpToPx(2)
            view.findViewById<ImageView>(ViewIds.ivChoose).setPadding(padding, padding, padding, padding)
        } else if (selectionMode) {
            view.findViewById<ImageView>(ViewIds.ivChoose).setPadding(0, 0, 0, 0)
            view.findViewById<ImageView>(ViewIds.ivChoose).setImageResource(if (AppFlags.darkThemeOn) R.drawable.ic_checked_true_dark else R.drawable.ic_checked_true2)
        }

        // Glide.clear cancels any load still running from the row's previous note, so a stale
        // image cannot appear in the hidden view.
        if (note.images.isEmpty()) {
            Glide.with(context).clear(view.findViewById<RoundedImageView>(ViewIds.image_note2))
            view.findViewById<RoundedImageView>(ViewIds.image_note2)?.hideView()
        } else {
            view.findViewById<RoundedImageView>(ViewIds.image_note2)?.showView()
            // Only the last entry of note.images is shown.
            Glide.with(context).load(note.images[note.images.size - 1]).into(view.findViewById<RoundedImageView>(ViewIds.image_note2))
        }
        // The handler captures this bind's note and position, and a rebind replaces it.
        view.findViewById<RelativeLayout>(ViewIds.root_note).setOnClickListener {
            if (!selectionMode) {
                listener.onNoteClick(position)
            } else {
                // Tapping a selected note removes it, and tapping an unselected note adds it; a
                // second tap on the same note undoes the first.
                if (selectedNotes.contains(note)) {
                    selectedNotes.remove(note)
                } else {
                    selectedNotes.add(note)
                }
                // The icon follows membership after the toggle. A selected note gets the unpadded
                // check, dark when isDarkThemeOn. An unselected note gets the padded circle.
                if (!selectedNotes.contains(note)) {
                    view.findViewById<ImageView>(ViewIds.ivChoose).setImageResource(R.drawable.circle_bg_note)
                    val padding = dpToPx(2)
                    view.findViewById<ImageView>(ViewIds.ivChoose).setPadding(padding, padding, padding, padding)
                } else {
                    view.findViewById<ImageView>(ViewIds.ivChoose).setPadding(0, 0, 0, 0)
                    if (AppFlags.darkThemeOn) view.findViewById<ImageView>(ViewIds.ivChoose).setImageResource(R.drawable.ic_checked_true_dark)
                    else view.findViewById<ImageView>(ViewIds.ivChoose).setImageResource(R.drawable.ic_checked_true2)
                }
                // This runs after every toggle, including one that empties the selection.
                onLongClick()
            }
        }
        // The check column exists only in selection mode, which is why both mode switches rebind
        // every row.
        if (selectionMode) {
            view.findViewById<ImageView>(ViewIds.ivChoose).showView()
        } else {
            view.findViewById<ImageView>(ViewIds.ivChoose).hideView()
        }
        // Returning true consumes the long press, so no click follows it; the listener is called
        // in selection mode too.
        view.findViewById<RelativeLayout>(ViewIds.root_note).setOnLongClickListener {
            longListener.onNoteLongClick(note)
            true
        }
        // Purple theme colors take precedence over the dark theme colors.
        if (AppFlags.purpleThemeOn){
            view.findViewById<RoundedImageView>(ViewIds.image_note2).borderColor = Color.DKGRAY
            view.findViewById<TextView>(ViewIds.tvTitleNote).setTextColor(Color.WHITE)
            view.findViewById<TextView>(ViewIds.tvValueNote).setTextColor(Color.parseColor("#aea6b8"))
            view.findViewById<View>(ViewIds.view_main)?.setBackgroundColor(Color.parseColor("#544C59"))
        } else if (AppFlags.darkThemeOn){
            view.findViewById<RoundedImageView>(ViewIds.image_note2).borderColor = Color.DKGRAY
            view.findViewById<TextView>(ViewIds.tvTitleNote).setTextColor(Color.WHITE)
            view.findViewById<View>(ViewIds.view_main)?.setBackgroundColor(Color.parseColor("#2c2c2e"))
        }

        // The label is cleared and tagged with this note before the async lookup. If the holder is
        // rebound to another note first, the identity check on the tag drops the stale folder
        // title.
        val folderLabel = view.findViewById<TextView>(ViewIds.tvNoteSmall)
        folderLabel.text = ""
        folderLabel.tag = note
        if (!AppConfig.getConfig(context).pu) {
            // Folder name is shown only in the pro version (pu off). A folderId of 0 skips the
            // lookup, and a folder deleted since leaves the label empty.
            if (note.folderId != 0) {
                // Folder name is loaded off the main thread and shown on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // A null result, such as for a folder removed since, leaves the label empty.
                    val folder = AppConfig.database(context).getFolder(note.folderId)
                    withContext(Dispatchers.Main) {
                        if (folder != null && folderLabel.tag === note) folderLabel.text = folder.title
                    }
                }
            }
        }
    }
}
