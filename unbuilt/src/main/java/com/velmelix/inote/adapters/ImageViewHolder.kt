/*
 * Plain holder for an image row; ImageListAdapter reaches its views through itemView.
 */
package com.velmelix.inote.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ImageViewHolder(view: View): RecyclerView.ViewHolder(view){
}
