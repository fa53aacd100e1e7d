/*
 * Minimal holder for an item_note row; NoteAdapter reaches its child views through itemView.
 */
package com.velmelix.inote.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view)
