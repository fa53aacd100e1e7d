/*
 * Click action for an audio row's play/pause icon. If the recording file is missing, it does
 * nothing. If the tapped row already owns the adapter's player, it pauses or resumes that player,
 * swapping the icon and progress timer. Otherwise it releases any previous player, makes a new one
 * for this file, and starts it asynchronously. The adapter's playingPosition, playingHolder,
 * playing flag and player are set here, and the adapter reads them when binding rows and updating
 * progress.
 */
package app.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.velmelix.inote.models.AudioNote;
import com.velmelix.inote.noteios.noteiphone.R;

import app.views.ViewIds;

import java.io.File;

public final class PlayToggleAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AudioNote note;
    public final AudioAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public PlayToggleAction(AudioNote note, AudioAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        super(0);
        this.note = note;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    // Pauses or resumes the current recording, or starts playing this one
    public final void togglePlayback() {
        if ((new File(note.getPath())).exists()) {
            // Resume and pause apply only when the tapped row owns an existing player. After a
            // completion or a delete prompt the player is kept, so this branch handles that row
            // again.
            if (AudioAdapter.getPlayer(adapter) != null && adapter.getPlayingPosition() == position) {
                if (!adapter.isPlaying()) {
                    adapter.setPlaying(!adapter.isPlaying());
                    MediaPlayer player = AudioAdapter.getPlayer(adapter);
                    if (player != null) {
                        // After completion, MediaPlayer.start begins again from the start of the
                        // clip.
                        player.start();
                    }

                    ImageView imageView = holder.itemView.findViewById(ViewIds.ivPlayPause);
                    imageView.setImageResource(R.drawable.ic_pause_new);
                    // The bar first moves one second after resuming.
                    AudioAdapter.startProgressTimer(adapter, holder);
                } else {
                    adapter.setPlaying(!adapter.isPlaying());
                    MediaPlayer pausedPlayer = AudioAdapter.getPlayer(adapter);
                    if (pausedPlayer != null) {
                        pausedPlayer.pause();
                    }

                    ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_new);
                    // The bar keeps its last position while paused.
                    AudioAdapter.getProgressTimer(adapter).cancel();
                }
            } else {
                // Set before the old player is released. A still-running tick for the previous row
                // no longer matches playingPosition, so it stops moving that bar.
                adapter.setPlayingPosition(position);
                adapter.setPlayingHolder(holder);
                // Only a player that is actively playing is stopped; either one is then released.
                if (AudioAdapter.getPlayer(adapter) != null) {
                    MediaPlayer previousPlayer = AudioAdapter.getPlayer(adapter);
                    if (previousPlayer.isPlaying()) {
                        previousPlayer = AudioAdapter.getPlayer(adapter);
                        previousPlayer.stop();
                    }
                    previousPlayer.release();
                }

                // If the setup below fails, the adapter is left with no player. The next tap on
                // this row then comes back to this branch and tries again.
                AudioAdapter.setPlayer(adapter, (MediaPlayer) null);
                adapter.setPlaying(true);
                ((RoundCornerProgressBar) holder.itemView.findViewById(ViewIds.progressBar)).setProgress(0.0F);
                ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_pause_new);
                MediaPlayer player = new MediaPlayer();
                // PARTIAL_WAKE_LOCK keeps the CPU running during playback while the screen is off;
                // Android needs the WAKE_LOCK permission for it.
                player.setWakeMode(adapter.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    player.setDataSource(note.getPath());
                    // Returns before the audio is ready. Playback and the progress timer start in
                    // the prepared listener below.
                    player.prepareAsync();
                } catch (Exception exception) {
                     Context context = adapter.getContext();
                     if (context != null) {
                         com.simplemobiletools.commons.extensions.ContextKt.showErrorToast(context, exception);
                     }
                     // Releases only the new player; playingPosition and playingHolder stay set
                     // for this row.
                     player.release();
                     adapter.setPlaying(false);
                     ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_new);
                     return;
                }
                 // Playback starts once the player is prepared. The max is the duration in
                 // milliseconds to match getCurrentPosition; a 90 s clip gives a max of 90000.
                 player.setOnPreparedListener(preparedPlayer -> {
                     preparedPlayer.start();
                     RoundCornerProgressBar progressBar = (RoundCornerProgressBar) holder.itemView.findViewById(ViewIds.progressBar);
                     progressBar.setMax((float) preparedPlayer.getDuration());
                     Log.i("testnhac", String.valueOf(position));
                     Log.i("testnhac", String.valueOf((float) AudioAdapter.getPlayer(adapter).getDuration()));
                     AudioAdapter.startProgressTimer(adapter, holder);
                 });
                 // Keeps the player and playingPosition, so a later tap on this row replays the
                 // clip through the resume branch.
                 player.setOnCompletionListener(completedPlayer -> {
                     adapter.setPlaying(false);
                     AudioAdapter.getProgressTimer(adapter).cancel();
                     ((RoundCornerProgressBar) holder.itemView.findViewById(ViewIds.progressBar)).setProgress(0.0F);
                     ((ImageView) holder.itemView.findViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_new);
                 });
                AudioAdapter.setPlayer(adapter, player);
                // Rebinds every row. The row that was playing before now differs from
                // playingPosition, so it gets the play icon and zero progress again.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object invoke() {
        togglePlayback();
        return kotlin.Unit.INSTANCE;
    }
}
