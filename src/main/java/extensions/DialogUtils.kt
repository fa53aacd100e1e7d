/*
 * Gives a field both sound and motion on bad input: it plays a raw clip and runs the shake
 * animation on the EditText for a set time.
 */
package extensions

import android.content.Context
import android.media.MediaPlayer
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.annotation.RawRes
import com.velmelix.inote.noteios.noteiphone.R

/** Input-error feedback of the app's dialogs (app.dialogs.NoteDialogs). */
object DialogUtils {
    /** Plays the error clip held in [raw] and shakes the field for [duration] ms. */
    fun showInputError(edt: EditText, context: Context, @RawRes raw: Int, duration: Int = 300) {
        // MediaPlayer.create returns null when the clip cannot be prepared, and then only the
        // shake runs.
        MediaPlayer.create(context, raw)?.apply {
            // No reference to the player is kept, so it releases itself when the clip ends.
            setOnCompletionListener { it.release() }
            start()
        }
        val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
        // Overrides the duration set in the animation resource.
        shake.duration = duration.toLong()
        edt.startAnimation(shake)
    }
}
