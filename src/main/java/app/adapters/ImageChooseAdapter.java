/*
 * Shows local images as 300x300 center-cropped thumbnails and lets the user pick at most ten. Each
 * ImageLocal holds its own selected flag, and selectedImages mirrors the picked items. Every
 * change passes that same list to onSave and rebinds all rows, so each chooseImage overlay follows
 * its image's flag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.simplemobiletools.commons.extensions.ViewKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.velmelix.inote.models.ImageLocal;
import com.velmelix.inote.noteios.noteiphone.R;

import app.views.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   public Context context;
   public List<ImageLocal> images;
   public Function1<? super List<ImageLocal>, Unit> onSave;
   /**
    * Never holds more than ten entries, because onImageClick adds only while the size is below
    * ten.
    */
   public ArrayList<ImageLocal> selectedImages;

   public ImageChooseAdapter(Context context, List<ImageLocal> listImage, Function1<? super List<ImageLocal>, Unit> onSave) {
      this.context = context;
      this.images = listImage;
      this.onSave = onSave;
      this.selectedImages = new ArrayList<>();
   }

   // Toggles the image's selection; no more than 10 images can be selected
   public static final void onImageClick(ImageChooseAdapter adapter, ImageLocal imageGallery, View view) {
      // Example: with 9 selected, tapping an unselected image adds it and the size becomes 10. At
      // 10, tapping a selected image removes it (size 9), and tapping an unselected one only shows
      // the toast.
      if(adapter.selectedImages.size() < 10) {
         // XOR with true flips the flag.
         imageGallery.setSelected(imageGallery.isSelected() ^ true);
         if(imageGallery.isSelected()) {
            adapter.selectedImages.add(imageGallery);
         } else {
            adapter.selectedImages.remove(imageGallery);
         }

         // onSave receives this same ArrayList each time, not a copy.
         adapter.onSave.invoke(adapter.selectedImages);
         // Rebinds every row, so the overlay on the tapped thumbnail is updated by
         // onBindViewHolder.
         adapter.notifyDataSetChanged();
      } else if(imageGallery.isSelected()) {
         imageGallery.setSelected(imageGallery.isSelected() ^ true);
         adapter.selectedImages.remove(imageGallery);
         adapter.onSave.invoke(adapter.selectedImages);
         adapter.notifyDataSetChanged();
      } else {
         Context ctx = adapter.context;
         Toast.makeText(ctx, ctx.getString(R.string.only_10_img), Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public int getItemCount() {
      return this.images.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ImageLocal imageLocal = this.images.get(position);
      // Decodes a 300 by 300 pixel bitmap, cropped to fill, instead of the full image.
      RequestCreator load = Picasso.get().load(imageLocal.getUri()).resize(300, 300).centerCrop();
      load.into((ImageView) holder.itemView.findViewById(ViewIds.ivThumb));
      holder.itemView.findViewById(ViewIds.ivThumb).setOnClickListener(view -> onImageClick(this, imageLocal, view));
      // Both branches are needed because holders are recycled and may still show another image's
      // overlay.
      if (imageLocal.isSelected()) {
          View chooseImageView = holder.itemView.findViewById(ViewIds.chooseImage);
          if (chooseImageView != null) {
              ViewKt.beVisible(chooseImageView);
          }
      } else {
          View chooseImageView = holder.itemView.findViewById(ViewIds.chooseImage);
          if (chooseImageView != null) {
              ViewKt.beGone(chooseImageView);
          }
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_image_choose, parent, false);
      return new ImageViewHolder(itemView);
   }
}
