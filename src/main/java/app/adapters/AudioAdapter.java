/*
 * Shows a list of audio notes; each row has a length label, a play/pause icon, a progress bar and,
 * if the layout has one, a delete button. One MediaPlayer is shared by all rows. PlayToggleAction
 * creates and swaps that player, while the adapter records which position is playing, that row's
 * holder, and whether audio is running. A java.util.Timer ticks once a second and posts progress
 * updates to the main thread. Deleting a row pauses playback, asks for confirmation, and then
 * passes the note to the onDelete callback.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.velmelix.inote.models.AudioNote;
import com.velmelix.inote.noteios.noteiphone.R;

import app.dialogs.ViewHelpersKt;

import app.views.ViewIds;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   public Activity activity;
   public Context context;
   public ArrayList<AudioNote> audios;
   /**
    * Adapter position of the row that owns the player, or -1 when no row does. Only that row keeps
    * its icon and progress on rebinding.
    */
   public int playingPosition;
   public MediaPlayer player;
   /**
    * Replaced on every restart, because a java.util.Timer cannot schedule new tasks once it has
    * been cancelled.
    */
   public Timer progressTimer;
   /**
    * False after a pause, a stop, completion or a delete prompt, even though the player can still
    * be set at those times.
    */
   public boolean playing;
   /**
    * Read only by stopPlayback, to reset the views of the row that was playing.
    */
   public RecyclerView.ViewHolder playingHolder;
    public final kotlin.jvm.functions.Function2<AudioNote, Integer, kotlin.Unit> onDelete;

   public static final void setPlayer(AudioAdapter adapter, MediaPlayer player) {
      adapter.player = player;
   }

   /**
    * Starts progress ticks for this holder by replacing the adapter's timer; PlayToggleAction uses
    * it after a start or a resume.
    */
   public static final void startProgressTimer(AudioAdapter adapter, RecyclerView.ViewHolder holder) {
      adapter.restartTimer(holder);
   }

   public static final MediaPlayer getPlayer(AudioAdapter adapter) {
      return adapter.player;
   }

   public static final Timer getProgressTimer(AudioAdapter adapter) {
      return adapter.progressTimer;
   }

   public AudioAdapter(Activity activity, Context context, ArrayList<AudioNote> listAudio, kotlin.jvm.functions.Function2<? super AudioNote, ? super Integer, kotlin.Unit> onClickDelete) {
      this.activity = activity;
      this.context = context;
      this.audios = listAudio;
      this.onDelete = (kotlin.jvm.functions.Function2<AudioNote, Integer, kotlin.Unit>)onClickDelete;
      // -1 so that no row starts out as the playing row and every bound row gets the reset play
      // icon and zero progress.
      this.playingPosition = -1;
      this.progressTimer = new Timer();
   }

   public final Activity getActivity() {
      return this.activity;
   }

   public final Context getContext() {
      return this.context;
   }

   public final int getPlayingPosition() {
      return this.playingPosition;
   }

   public final kotlin.jvm.functions.Function2<AudioNote, Integer, kotlin.Unit> getOnDelete() {
      return this.onDelete;
   }

   // Moves the row's progress bar to the player's position on the main thread
   public final TimerTask createProgressTask(RecyclerView.ViewHolder holder) {
      return new TimerTask() {
         @Override
         public void run() {
            (new Handler(Looper.getMainLooper())).post(() -> {
               // The player can be cleared, and the row rebound to another recording, between
               // posting and running, so both are checked inside the posted block.
               if (AudioAdapter.getPlayer(AudioAdapter.this) != null && holder.getBindingAdapterPosition() == AudioAdapter.this.playingPosition) {
                  RoundCornerProgressBar progressBar = (RoundCornerProgressBar) holder.itemView.findViewById(ViewIds.progressBar);
                  MediaPlayer currentPlayer = AudioAdapter.getPlayer(AudioAdapter.this);
                  // The value is in milliseconds, the same unit as the max set from getDuration
                  // when playback starts.
                  progressBar.setProgress(currentPlayer.getCurrentPosition());
               }
            });
         }
      };
   }

   public final boolean isPlaying() {
      return this.playing;
   }

   /**
    * Does nothing when no player exists. It resets the playing row's views, stops the audio, ends
    * the progress ticks and clears playingPosition.
    */
   public final void stopPlayback() {
      if (this.player != null) {
         this.playing = false;

         // If no holder was ever set, the resulting NullPointerException is also swallowed here,
         // and the player is still stopped below.
         try {
            RecyclerView.ViewHolder holder = this.playingHolder;
            ImageView playPauseView = (ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause);
            playPauseView.setImageResource(R.drawable.ic_play_new);
            RecyclerView.ViewHolder progressHolder = this.playingHolder;
            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) progressHolder.itemView.findViewById(ViewIds.progressBar);
            progressBar.setProgress(0.0F);
         } catch (Exception ignored) {
            // the row's views may no longer be available
         }

         // The player stays assigned. Because playingPosition becomes -1, the next play click on
         // any row takes PlayToggleAction's start branch, which releases this player and builds a
         // new one.
         MediaPlayer currentPlayer = this.player;
         currentPlayer.stop();
         this.progressTimer.cancel();
         this.playingPosition = -1;
      }

   }

   public final void setPlayingHolder(RecyclerView.ViewHolder holder) {
      this.playingHolder = holder;
   }

   public final void setPlayingPosition(int playingPosition) {
      this.playingPosition = playingPosition;
   }

   public final void setPlaying(boolean playing) {
      this.playing = playing;
   }

   public final void restartTimer(RecyclerView.ViewHolder holder) {
      // Cancelling first ends the previous row's ticks, so only one task updates a progress bar at
      // a time.
      this.progressTimer.cancel();
      this.progressTimer = new Timer();
      // The first tick comes after one second and then one per second, so a new clip's bar stays
      // at zero for about a second.
      this.progressTimer.scheduleAtFixedRate(this.createProgressTask(holder), (long)1000, (long)1000);
   }

   @Override
   public int getItemCount() {
      return this.audios.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      AudioNote audio = this.audios.get(position);
      ((TextView) holder.itemView.findViewById(ViewIds.tvLength)).setText(audio.getTextTime());
      ImageView playPauseView = holder.itemView.findViewById(ViewIds.ivPlayPause);
      // The listener captures this bind's position and holder; a later rebind replaces it with
      // fresh values.
      ViewHelpersKt.setThrottledClickListener(playPauseView, (long)200, new PlayToggleAction(audio, this, position, holder));
      // Holders are recycled, so every row other than the playing one is reset here. The playing
      // row keeps whatever icon and progress it last showed.
      if (this.playingPosition != position) {
         ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_new);
         ((RoundCornerProgressBar) holder.itemView.findViewById(ViewIds.progressBar)).setProgress(0.0F);
      }

      // When the row layout has no ivDelete view, no delete handling is attached.
      final ImageView deleteView = (ImageView) holder.itemView.findViewById(ViewIds.ivDelete);
      if (deleteView != null) {
         ViewHelpersKt.setPressScaleListener(deleteView, (long)500, new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
               this.confirmDelete();
               return kotlin.Unit.INSTANCE;
            }

            // Pauses playback and asks before deleting the recording
            public final void confirmDelete() {
               // Unlike stopPlayback, this keeps the player and playingPosition. A later play tap
               // on the same row therefore takes the resume branch and continues from the paused
               // point.
               AudioAdapter.this.setPlaying(false);
               MediaPlayer currentPlayer = AudioAdapter.getPlayer(AudioAdapter.this);
               if (currentPlayer != null) {
                  currentPlayer.pause();
               }
               ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_new);
               AudioAdapter.getProgressTimer(AudioAdapter.this).cancel();
               Activity dialogActivity = AudioAdapter.this.getActivity();
               String message = AudioAdapter.this.getContext().getString(R.string.are_you_sure_delete);
               // The callback passes the note and the position captured at bind time to onDelete.
               DeleteConfirmAction confirmDeletionCallback = new DeleteConfirmAction(AudioAdapter.this, audio, position);
               new com.simplemobiletools.commons.dialogs.ConfirmationDialog(dialogActivity, message, confirmDeletionCallback);
            }
         });
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself; the parent only
      // supplies layout params.
      View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_audio, parent, false);
      return new AudioViewHolder(itemView);
   }

}
