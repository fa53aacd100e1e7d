/*
 * Shows a list of image path strings as album tiles, loading each one with Glide and offering
 * delete and open actions. Each bind reads AppConfig for the crop and height settings and AppFlags
 * for the theme. It then wires two press handlers that pass the bound position to the
 * AlbumListener. Delete goes through a confirmation dialog, then the listener, then a full rebind,
 * so any change to images happens in the listener. Opening stores the tile's drawable in
 * AppFlags.tappedAlbumImage before calling onImageClick.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppConfig
import app.dialogs.dpToPx
import app.dialogs.setPressAlphaListener
import app.dialogs.setPressScaleListener
import app.ids.ViewIds
import app.notes.AppFlags
import com.simplemobiletools.commons.dialogs.ConfirmationDialog as ConfirmDialog
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.velmelix.inote.noteios.noteiphone.R

/**
 * The activity hosts the confirmation dialog, while the context serves Glide, string resources and
 * config lookups.
 */
class AlbumAdapter( var activity: Activity, var context: Context, var images: ArrayList<String>, private val listener: AlbumListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Both callbacks receive the position the tile had when it was last bound.
     */
    interface AlbumListener {
        fun onImageDelete(position: Int)
        fun onImageClick(position: Int)
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imagePath = images[position]
        if (imagePath.contains("//")) {
            // imageScale 0 shows the image uncropped; any other value center-crops it.
            if (AppConfig.getConfig(context).imageScale == 0) {
                Glide.with(context)
                    .load(Uri.parse(imagePath))
                    .into(holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum))
            } else {
                Glide.with(context)
                    .load(Uri.parse(imagePath))
                    .centerCrop()
                    .into(holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum))
            }

        } else {
            if (AppConfig.getConfig(context).imageScale == 0) {
                Glide.with(context)
                    .load(imagePath)
                    .into(holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum))
            } else {
                Glide.with(context)
                    .load(imagePath)
                    .centerCrop()
                    .into(holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum))
            }
        }
        // Only the dark or purple theme sets the border, and nothing here resets it for other
        // themes.
        if (AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()){
            holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum).borderColor = Color.DKGRAY
        }
        // imageGird 1 (large) fixes the image height at 500 dp. The cast requires the image's parent to
        // be a RelativeLayout.
        if (AppConfig.getConfig(context).imageGird == 1){
            val params = holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum)?.layoutParams as RelativeLayout.LayoutParams
            params.apply {
                height = context.dpToPx(500)
            }
            holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum)?.layoutParams  = params
        }

        val ivDeleteImage = holder.itemView.findViewById<ImageView>(ViewIds.ivDeleteImage)
        // On confirm, the listener deletes by position and every row is rebound, so the positions
        // captured in these handlers are refreshed.
        ivDeleteImage.setPressScaleListener(500L) {
            ConfirmDialog(activity, context.getString(R.string.want_delete)) {
                listener.onImageDelete(position)
                notifyDataSetChanged()
            }
        }

        val root = holder.itemView.findViewById<RelativeLayout>(ViewIds.root_album)
        root.setPressAlphaListener(500L) {
            // Reading the drawable can fail without blocking the click: the exception is ignored
            // and onImageClick still runs.
            try {
                AppFlags.tappedAlbumImage = holder.itemView.findViewById<RoundedImageView>(ViewIds.avatarAlbum).drawable
            } catch (e: Exception) {
            }
            listener.onImageClick(position)
        }
    }
    /**
     * Each tile is inflated from item_image without attaching it, because RecyclerView adds the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmptyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)
        )
    }
}
