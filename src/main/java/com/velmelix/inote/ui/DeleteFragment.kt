/*
 * Lists the trash and restores single notes from it. loadDeletedNotes reads the stored trash into
 * deletedNotes and binds a new adapter over a copy sorted by deletedTS. restoreNote saves the note
 * back through NotesHelper; its callback then drops the note from deletedNotes, writes the shorter
 * list back to the setting and reloads. Each reload replaces both the list and the adapter.
 */
package com.velmelix.inote.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.config
import app.notes.NotesHelper
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.noteios.noteiphone.R
import extensions.TrashStore

/** "Recently deleted": the notes in the trash, newest first; a row's restore puts its note back. */
class DeleteFragment : Fragment() {
    private var deletedNotes = ArrayList<Note>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDeletedNotes()
    }

    fun loadDeletedNotes() {
        deletedNotes = TrashStore.load(requireContext())
        // The sorted copy holds the same Note objects as deletedNotes, so remove(note) finds a
        // row's note. If the view is already gone, nothing is bound.
        view?.findViewById<RecyclerView>(R.id.rvDelete)?.adapter =
            DeletedNoteAdapter(deletedNotes.sortedByDescending { it.deletedTS })
    }

    private fun restoreNote(note: Note) {
        NotesHelper(requireContext()).insertOrUpdateNote(note) {
            deletedNotes.remove(note)
            // This must be written before the reload, because loadDeletedNotes reads the setting
            // again and would otherwise bring the note back.
            config.listNoteDelete = Gson().toJson(deletedNotes)
            loadDeletedNotes()
        }
    }

    inner class DeletedNoteAdapter(val notes: List<Note>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_delete, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        }

        override fun getItemCount(): Int = notes.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val note = notes[position]
            holder.itemView.findViewById<TextView>(R.id.tvTitleDelete).text = note.title
            holder.itemView.findViewById<TextView>(R.id.tvRestore).setOnClickListener { restoreNote(note) }
        }
    }
}
