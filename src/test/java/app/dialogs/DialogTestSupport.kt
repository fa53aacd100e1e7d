/*
 * Helpers shared by the dialog tests: they build a themed activity under Robolectric, move the
 * main looper's clock forward, and deliver touches, clicks and text to dialog views. Each gesture
 * first lets a full second pass so earlier posts and throttle windows settle, then runs what the
 * gesture posted without moving the clock.
 */
package app.dialogs

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.velmelix.inote.noteios.noteiphone.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A themed plain activity to show the dialogs from, and the user's gestures on their views. */
object DialogTestSupport {
    fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so views inflated during creation
        // already use it.
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    /** Lets time pass (debounce windows, delayed keyboard posts) and runs what became due. */
    fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** A finger press and release inside the view (the press-scale listeners react to touches). */
    fun tap(view: View) {
        idle()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The release keeps the press's down time and lands 50 ms later at the same point, so the
        // view reads it as a short tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle(0)
    }

    /** A click (the throttled listeners react to clicks). */
    fun click(view: View) {
        idle()
        view.performClick()
        idle(0)
    }

    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)
}
