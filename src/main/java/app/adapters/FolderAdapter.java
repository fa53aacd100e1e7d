/*
 * Binds folders to rows showing the folder name, a folder icon and how many notes it holds. The
 * theme flags pick the text color, a tint for img8 and the viewFolder background. The row position
 * picks the rootFolder background drawable and whether viewFolder shows. Clicks and long clicks on
 * the row go to the two listener interfaces. The note count comes from a database query run by
 * BackgroundTasks, and the text is set on the activity's UI thread.
 */
package app.adapters;

import kotlin.Unit;

import tasks.BackgroundTasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmelix.inote.models.Folder;
import com.velmelix.inote.noteios.noteiphone.R;

import app.dialogs.AppConfig;

import app.notes.AppFlags;

import app.views.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   public Activity activity;
   public Context context;
   public ArrayList<Folder> folders;
   /**
    * Receives the bound Folder on a tap of the row's rootFolder layout.
    */
   public final FolderClickListener listener;
   public final FolderLongClickListener longListener;

   public interface FolderClickListener {
      void onClick(Folder folder);
   }

   public interface FolderLongClickListener {
      void onLongClick(Folder folder);
   }

   public FolderAdapter(Activity activity, Context context, ArrayList<Folder> listFolder, FolderClickListener listener, FolderLongClickListener longListener) {
       this.activity = activity;
      this.context = context;
      this.folders = listFolder;
      this.listener = listener;
       this.longListener = longListener;
   }

   /**
    * Returning true marks the long click as consumed, so Android does not also deliver a normal
    * click for the same press.
    */
   public static final boolean onFolderLongClick(FolderAdapter adapter, Folder folder, View view) {
      adapter.longListener.onLongClick(folder);
       return true;
   }

   public static final void onFolderClick(FolderAdapter adapter, Folder folder, View view) {
      adapter.listener.onClick(folder);
   }

   public final Activity getActivity() {
      return activity;
   }

   public final Context getContext() {
      return context;
   }

   public final ArrayList<Folder> getFolders() {
      return folders;
   }

   @Override
   public int getItemCount() {
      return this.folders.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Folder folder = this.folders.get(position);
      ((TextView) holder.itemView.findViewById(ViewIds.tvNameFolder)).setText(folder.getTitle());
      // Loads the same folder drawable into img2 on every bind.
      Glide.with(getContext()).load(R.drawable.ic_folder).into((ImageView) holder.itemView.findViewById(ViewIds.img2));
      // The purple theme wins over the dark theme. Both branches color the name and tint img8; they
      // differ only in the viewFolder background. When neither flag is set, the layout's own
      // colors stay.
      if (AppFlags.isPurpleThemeOn()) {
          TextView textView = holder.itemView.findViewById(ViewIds.tvNameFolder);
          textView.setTextColor(Color.WHITE);
          // Each list holds a single view, so each loop body runs at most once. A null view is
          // skipped by the do-while, and the view loop is entered only after the image iterator
          // runs out. break tintLoop leaves both loops once the views are handled.
          Iterator imageIterator = kotlin.collections.CollectionsKt.listOf(new ImageView[]{holder.itemView.findViewById(ViewIds.img8)}).iterator();

          tintLoop:
          while (true) {
              ImageView imageView;
              do {
                  if (!imageIterator.hasNext()) {
                      Iterator viewIterator = kotlin.collections.CollectionsKt.listOf(new View[]{holder.itemView.findViewById(ViewIds.viewFolder)}).iterator();

                      while (true) {
                          View view;
                          do {
                              if (!viewIterator.hasNext()) {
                                  break tintLoop;
                              }

                              view = (View) viewIterator.next();
                          } while (view == null);

                          // Hex color string used only as the viewFolder background.
                          int color = Color.parseColor("#3E3943");
                          view.setBackgroundColor(color);
                      }
                  }

                  imageView = (ImageView) imageIterator.next();
              } while (imageView == null);

              // Tint applied to img8; the dark branch uses the same value.
              int tint = Color.parseColor("#5c5b60");
              com.simplemobiletools.commons.extensions.ImageViewKt.applyColorFilter(imageView, tint);
          }
      } else if (AppFlags.isDarkThemeOn()) {
          TextView textView = holder.itemView.findViewById(ViewIds.tvNameFolder);
          textView.setTextColor(Color.WHITE);
          Iterator imageIterator = kotlin.collections.CollectionsKt.listOf(new ImageView[]{holder.itemView.findViewById(ViewIds.img8)}).iterator();

          tintLoop:
          while (true) {
              ImageView imageView;
              do {
                  if (!imageIterator.hasNext()) {
                      Iterator viewIterator = kotlin.collections.CollectionsKt.listOf(new View[]{holder.itemView.findViewById(ViewIds.viewFolder)}).iterator();

                      while (true) {
                          View view;
                          do {
                              if (!viewIterator.hasNext()) {
                                  break tintLoop;
                              }

                              view = (View) viewIterator.next();
                          } while (view == null);

                          int color = Color.parseColor("#2c2c2e");
                          view.setBackgroundColor(color);
                      }
                  }

                  imageView = (ImageView) imageIterator.next();
              } while (imageView == null);

              int tint = Color.parseColor("#5c5b60");
              com.simplemobiletools.commons.extensions.ImageViewKt.applyColorFilter(imageView, tint);
          }
      }

      // The first row hides viewFolder. With only one folder it is also the last row, so it gets
      // the radius background instead of the bottom one. Other rows get the inflated look back,
      // since their holder may have shown an end row.
      if (position == 0) {
          View folderView = holder.itemView.findViewById(ViewIds.viewFolder);
          if (folderView != null) {
              com.simplemobiletools.commons.extensions.ViewKt.beGone(folderView);
          }
          if (this.folders.size() > 1) {
              RelativeLayout rootLayout = holder.itemView.findViewById(ViewIds.rootFolder);
              if (rootLayout != null) {
                  rootLayout.setBackgroundResource(R.drawable.button_selector_light_bottom);
              }
          } else {
              RelativeLayout rootLayout = holder.itemView.findViewById(ViewIds.rootFolder);
              if (rootLayout != null) {
                  rootLayout.setBackgroundResource(R.drawable.button_selector_radius);
              }
          }
      } else {
          com.simplemobiletools.commons.extensions.ViewKt.beVisible(holder.itemView.findViewById(ViewIds.viewFolder));
          // Also resets any end-row drawable this recycled holder showed earlier; the last row is
          // overwritten below.
          holder.itemView.findViewById(ViewIds.rootFolder).setBackgroundResource(R.color.sc_row);
      }

      // Example with three folders: row 0 gets the bottom selector, row 1 keeps sc_row, and row 2
      // gets sc_row and then the top selector here. With one folder this never runs, and row 0
      // keeps the radius background.
      if (this.folders.size() > 1 && position == this.folders.size() - 1) {
          RelativeLayout rootLayout = holder.itemView.findViewById(ViewIds.rootFolder);
          if (rootLayout != null) {
              rootLayout.setBackgroundResource(R.drawable.button_selector_light_top);
          }
      }

      ((RelativeLayout) holder.itemView.findViewById(ViewIds.rootFolder)).setOnLongClickListener(view -> onFolderLongClick(this, folder, view));
      ((RelativeLayout) holder.itemView.findViewById(ViewIds.rootFolder)).setOnClickListener(view -> onFolderClick(this, folder, view));
      // Counts the folder's notes in the background and shows the count on the UI thread
      TextView sizeView = holder.itemView.findViewById(ViewIds.size_folder);
      // The tag is set before the query starts. If the holder is rebound, the tag is replaced by
      // another Folder object and the identity check (==, not equals) drops the stale count.
      sizeView.setTag(folder);
      BackgroundTasks.runInBackground(() -> {
          // Runs off the UI thread for the folder bound here. Only the text update is posted back
          // to the activity's UI thread, and only while the row still shows that folder.
          List list = AppConfig.database(getContext()).getNotesInFolder(folder.getId());
          getActivity().runOnUiThread(() -> {
              if (sizeView.getTag() == folder) sizeView.setText(String.valueOf(list.size()));
          });
          return Unit.INSTANCE;
      });
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_folder, parent, false);
      return new FolderViewHolder(itemView);
   }
}
