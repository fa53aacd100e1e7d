/*
 * Binds each ChecklistItem to an item_checklist row, reading the theme flags and the
 * checklist-line setting on every bind. Callbacks receive the item itself, not its position; items
 * is a public var, so a caller that changes it must also notify the adapter.
 */
package com.simplemobiletools.notes.pro.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppConfig
import app.notes.AppFlags
import com.simplemobiletools.notes.pro.models.ChecklistItem
import com.velmelix.inote.common.DONE_CHECKLIST_ITEM_ALPHA
import com.velmelix.inote.noteios.noteiphone.R

/**
 * The note's checklist: ticking a row goes to itemClick, its title to itemRename, its delete
 * button to the remove listener. Done rows are dimmed, and struck through when the checklist-line
 * setting is on.
 */
class ChecklistAdapter(
    val activity: Activity,
    var items: ArrayList<ChecklistItem>,
    private val listener: ItemRemoveListener?,
    private val itemClick: (Any) -> Unit,
    private val itemRename: (ChecklistItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemRemoveListener {
        fun onRemove(item: ChecklistItem)
    }

    private class ChecklistViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChecklistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_checklist, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val checkbox = holder.itemView.findViewById<CheckBox>(R.id.checklist_checkbox)
        val title = holder.itemView.findViewById<TextView>(R.id.checklist_title)
        // Clearing the change listener first keeps a recycled row's old listener from firing when
        // isChecked is set for the new item.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = item.isDone
        // A click listener, so only user taps reach itemClick, after the box has already toggled
        // itself.
        checkbox.setOnClickListener { itemClick(item) }
        title.text = item.title
        if (AppFlags.isPurpleThemeOn() || AppFlags.isDarkThemeOn()) title.setTextColor(Color.WHITE)
        // Undone rows are reset to full opacity so a recycled row does not stay dimmed.
        title.alpha = if (item.isDone) DONE_CHECKLIST_ITEM_ALPHA else 1f
        // Both branches rewrite the flag, so a done item with checklistLine off loses a
        // strike-through left from an earlier bind.
        title.paintFlags = if (item.isDone && AppConfig.getConfig(activity).checklistLine) {
            title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        title.setOnClickListener { itemRename(item) }
        // With a null listener delete taps do nothing.
        holder.itemView.findViewById<ImageView>(R.id.checklist_delete).setOnClickListener { listener?.onRemove(item) }
    }
}
