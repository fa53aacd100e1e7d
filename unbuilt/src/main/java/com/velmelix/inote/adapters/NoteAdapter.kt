/*
 * Shows a list of notes as RecyclerView rows, each inflated from item_note and held in a
 * NoteViewHolder. onBindViewHolder passes the note and its position to setupView, which fills in
 * the title and a date-prefixed body line, picks the first-row layout, loads the last image and
 * sets dark-mode colours. setupView also wires taps and long presses to the two listener
 * interfaces. The folder name is loaded from the database in a coroutine and written back only if
 * the row still holds the same note.
 */
package com.velmelix.inote.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velmelix.inote.R
import com.velmelix.inote.common.darkMode
import app.dialogs.config
import app.dialogs.AppConfig
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.formatDate
import com.simplemobiletools.notes.pro.models.Note

import kotlinx.android.synthetic.main.item_note.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * getItemCount and onBindViewHolder read listNote directly, so positions passed to listeners index
 * into this same list.
 */
class NoteAdapter(
    var context: Context,
    var listNote: ArrayList<Note>, private val listener: ItemClickListener, private val longListener: LongClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row uses the same layout; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return NoteViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_note, parent, false)
        )
    }


    override fun getItemCount(): Int = listNote.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val note = listNote[position]
        setupView(note, holder.itemView, position)

    }

    private fun setupView(note: Note, view: View, pos: Int) {
        view.tvTitleNote.text = note.title
        // The body line is the timestamp formatted as dd/MM/yyyy, a space, then the note text.
        view.tvValueNote.text = note.timestamp.formatDate(context,"dd/MM/yyyy", "") + " " + note.value
        // If the title is empty, the body text is shown as the title; if both are empty, the
        // no_title string is shown.
        if (note.title == "") {
            if (note.value == "") {
                view.tvTitleNote.text = context.getString(R.string.no_title)
            } else {
                view.tvTitleNote.text = note.value
            }
        }

        // With no body, the date is kept and the checklist2 or no_content label follows it,
        // depending on checklist.
        if (note.value == "") {
            if (note.checklist == "") {
                view.tvValueNote.text = note.timestamp.formatDate(context,"dd/MM/yyyy", "") + " " + context.getString(R.string.no_content)
            } else {
                view.tvValueNote.text = note.timestamp.formatDate(context,"dd/MM/yyyy", "")+ " " + context.getString(R.string.checklist2)
            }
        }

        // Both branches set both views because holders are reused across positions: only position
        // 0 shows view_bottom instead of view_main.
        if (pos == 0) {
            view.view_bottom?.beVisible()
            view.view_main?.beGone()
        } else {
            view.view_bottom?.beGone()
            view.view_main?.beVisible()
        }
        // Only the last entry of images is loaded; an empty list hides the image view.
        if (note.images.size == 0){
            view.image_note2?.beGone()
        } else{
            view.image_note2?.beVisible()
            Glide.with(context, ).load(note.images[note.images.size-1]).into(view.image_note2)
        }


        view.root_note.setOnClickListener {
            // The listener gets pos as it was when the row was bound.
            listener.onClick(pos)
        }
        view.root_note.setOnLongClickListener {
            longListener.onLongClick(note)
            // Returning true consumes the long press.
            true
        }


        // The dark colours are applied only when darkMode is true.
        if (darkMode){
            view.image_note2.borderColor = Color.DKGRAY
            view.tvTitleNote.setTextColor(Color.WHITE)
            view.view_main?.setBackgroundColor(Color.parseColor("#2c2c2e"))
        }

        // The folder name is looked up only when config.pu is false and folderId is not 0. It is
        // shown only while the row still shows this note.
        view.tvNoteSmall.text = ""
        // The coroutine later compares this tag by identity to see whether the row has since been
        // bound to another note.
        view.tvNoteSmall.tag = note
        if (!context.config.pu) {
            if (note.folderId != 0) {
                // Load the folder name off the main thread, then show it on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    val folder = AppConfig.database(context).getFolder(note.folderId)
                    withContext(Dispatchers.Main) {
                        // If the folder is null or the row now shows a different note, the text
                        // stays empty.
                        if (folder != null && view.tvNoteSmall.tag === note) view.tvNoteSmall.text = folder.title
                    }
                }
            }
        }
    }

    interface ItemClickListener {

        /**
         * pos is the adapter position that was bound to the tapped row.
         */
        fun onClick(pos: Int)

    }

    interface LongClickListener {
        /**
         * Receives the Note object itself rather than its position.
         */
        fun onLongClick(note: Note)
    }
}
