/*
 * Shows image strings as Glide thumbnails, each with a delete button behind a confirmation dialog
 * and a tap area that opens the image full size. Both actions reach the listener as the position
 * captured at bind time. After onClick the whole list is redrawn with notifyDataSetChanged, so any
 * change the listener makes to listImage shows at once. Before openFull, the thumbnail's current
 * drawable is passed to setImageDrawable.
 */
package com.velmelix.inote.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velmelix.inote.R
import com.velmelix.inote.common.darkMode
import com.velmelix.inote.common.setImageDrawable
import app.dialogs.setPreventDoubleClickScaleView
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import kotlinx.android.synthetic.main.item_image.view.*
import java.util.ArrayList

class ImageListAdapter(
    var activity: Activity,
    var context: Context,
    var listImage: ArrayList<String>,
    val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_image,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return listImage.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listImage[position]
        // Entries containing "//" are URIs, the rest are plain paths
        if (item.contains("//")) {
            Glide.with(context)
                .load(Uri.parse(item))
                .into(holder.itemView.avatarAlbum)
        } else {
            Glide.with(context)
                .load(item)
                .into(holder.itemView.avatarAlbum)
        }

        if (darkMode) {
            holder.itemView.avatarAlbum.borderColor = Color.DKGRAY
        }

        holder.itemView.ivDeleteImage.setPreventDoubleClickScaleView(500L) {
            ConfirmationDialog(activity,context.getString(R.string.want_delete)){
                listener.onClick(position)
                // A full refresh rebinds every row, so the positions captured in the click
                // handlers match the list again.
                notifyDataSetChanged()
            }

        }
        holder.itemView.root_album.setPreventDoubleClickScaleView(500L) {
            try {
                // Any failure while passing the drawable is swallowed so that openFull still runs.
                setImageDrawable(holder.itemView.avatarAlbum.drawable)
            } catch (_: Exception) {
            }
            listener.openFull(position)
        }
    }

    interface ItemClickListener {
        fun onClick(pos: Int)
        fun openFull(pos: Int)
    }

}
