/*
 * Holder that only wraps an inflated audio row view, adding no fields.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AudioViewHolder extends RecyclerView.ViewHolder {
   public AudioViewHolder(View view) {
      super(view);
   }
}
