/*
 * Binds a list of Folder objects to RecyclerView rows, showing each title, switching to dark
 * colors when darkMode is set, and passing taps and long presses to the two listener interfaces
 * with the row's Folder. Each bind also starts a background database query for that folder's notes
 * and posts the count back through the activity's UI thread. The folder stored in size_folder's
 * tag is what lets a recycled row drop a count that arrives from an earlier binding.
 */
package com.velmelix.inote.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmelix.inote.R
import com.velmelix.inote.common.darkMode
import app.dialogs.AppConfig
import com.velmelix.inote.models.Folder
import com.simplemobiletools.commons.extensions.applyColorFilter
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import kotlinx.android.synthetic.main.item_folder.view.*
import java.util.ArrayList

/**
 * activity is used only for runOnUiThread; context inflates rows and opens the database.
 */
class FolderAdapter(
    var activity: Activity,
    var context: Context,
    var listFolder: ArrayList<Folder>,
    private val listener: ItemClickListener,
    private val longListener: LongClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false))
    }

    override fun getItemCount(): Int = listFolder.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = listFolder[position]
        holder.itemView.tvNameFolder.text = folder.title
        // Nothing here sets these views back when darkMode is false, so their colors come only
        // from the layout or from this branch.
        if (darkMode) {
            holder.itemView.tvNameFolder.setTextColor(Color.WHITE)
            arrayListOf(holder.itemView.img8).forEach {
                it?.applyColorFilter(Color.parseColor("#5c5b60"))
            }
            arrayListOf(holder.itemView.viewFolder).forEach {
                it?.setBackgroundColor(Color.parseColor("#2c2c2e"))
            }
        }


            // Only the row at position 0 hides viewFolder; a recycled holder shows it again.
            if(position==0){
                holder.itemView.viewFolder.beGone()
            } else {
                holder.itemView.viewFolder.beVisible()
            }

        // Returning true consumes the long press, so Android does not also fire the click listener
        // on the same gesture.
        holder.itemView.rootFolder.setOnLongClickListener {
            longListener.onLongClick(folder)
            return@setOnLongClickListener true
        }
        holder.itemView.rootFolder.setOnClickListener {
            listener.onClick(folder)
        }
        // Count the folder's notes off the main thread, then show the count while the row still
        // shows this folder
        holder.itemView.size_folder.tag = folder
        // A new query starts on every bind, so scrolling back to a row queries its folder again.
        ensureBackgroundThread {
            val listNote =
                AppConfig.database(context).getNotesInFolder(folder.id)
            activity.runOnUiThread {
                // The === test is by reference, so a rebind to an equal but separate Folder object
                // also discards this count.
                if (holder.itemView.size_folder.tag === folder) holder.itemView.size_folder.text = listNote.size.toString()
            }
        }
    }

    /**
     * Callbacks get the Folder itself rather than a position, so they don't depend on the list
     * staying unchanged.
     */
    interface ItemClickListener {
        fun onClick(folder: Folder)
    }

    interface LongClickListener {
        fun onLongClick(folder: Folder)
    }
}
