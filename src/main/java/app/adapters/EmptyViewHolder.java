/*
 * Holder that only wraps an item view, adding no fields or behavior.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
   public EmptyViewHolder(View view) {
      super(view);
   }
}
