/*
 * updateItems replaces the whole path list and redraws every page; each bind then loads one path
 * into the page's ImageView through Glide.
 */
package callbacks

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velmelix.inote.noteios.noteiphone.R

/**
 * Pages of the full-screen image viewer, one image each; a path holding "//" is a content URI,
 * as in the note's image list.
 */
class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * updateItems copies elements into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private val items = ArrayList<String>()

    private class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    fun updateItems(images: List<String>) {
        items.clear()
        items.addAll(images)
        // The list is swapped wholesale with no per-item diff, so every bound page is refreshed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_preview, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val path = items[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.ivImagePreview)
        if (path.contains("//")) Glide.with(image).load(Uri.parse(path)).into(image) else Glide.with(image).load(path).into(image)
    }
}
