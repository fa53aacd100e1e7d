/*
 * Extension helpers shared by the dialogs: dp-to-pixel conversion, delayed main-thread execution,
 * date-time formatting, a Wi-Fi/mobile connectivity check, YoYo slide animations, and listeners
 * that throttle clicks or give press feedback with debounced actions. The alias functions forward
 * to the same implementations under other names. The only shared mutable state is the top-level
 * lastTouchTime used by every setPressAlphaListener. The scale listeners and the throttled click
 * listener keep their own per-listener timestamps.
 */
package app.dialogs

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import java.util.Calendar
import java.util.Locale

/* ═══════════════════════════════════════════════════════════════════════════
   PUBLIC EXTENSIONS — pixel conversion, scheduling, timestamp, network check
   ═══════════════════════════════════════════════════════════════════════════ */

/**
 * Converts dp to pixels.
 */
fun Context.dpToPx(dp: Int): Int {
    // applyDimension returns a float and toInt truncates it. At density 2.75, 10 dp gives 27.5 and
    // becomes 27 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
    ).toInt()
}

/** Runs the given block on the main thread after [delayMs]. */
fun Any.runDelayedOnMain(delayMs: Long, block: () -> Unit) {
    // The handler is bound to the main looper, so block runs on the main thread whatever thread
    // calls this.
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delayMs)
}

/** Formats a millisecond timestamp into a human-readable string using the preferred date + time format. */
fun formatDateTime(timestamp: Long, context: Context, timeFormat: String?, dateFormat: String?): String {
    // A null format argument falls back to the configured one.
    val tf = timeFormat ?: AppConfig.getConfig(context).timeFormat
    val df = dateFormat ?: AppConfig.getConfig(context).dateFormat
    val cal = Calendar.getInstance(Locale.ENGLISH)
    cal.timeInMillis = timestamp
    // Date and time patterns are joined with ", ", for example "dd MMM" and "HH:mm" become the
    // pattern "dd MMM, HH:mm".
    return DateFormat.format("$df, $tf", cal).toString()
}

/**
 * Returns true if the device has an active WiFi or Mobile data connection.
 */
fun View.hasNetworkConnection(): Boolean {
    try {
        // A null service throws, is caught below, and the function returns false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            ?: throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        val cm = manager as ConnectivityManager
        val info = cm.allNetworkInfo
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        // Type names are matched ignoring case. Networks of any other type never count as
        // connected here.
        for (networkInfo in info) {
            if (networkInfo.typeName.equals("WIFI", ignoreCase = true)) {
                if (networkInfo.isConnected) haveConnectedWifi = true
            }
            if (networkInfo.typeName.equals("MOBILE", ignoreCase = true)) {
                if (networkInfo.isConnected) haveConnectedMobile = true
            }
        }
        return haveConnectedWifi || haveConnectedMobile
    } catch (e: Exception) {
        // Any failure is printed to stderr and the function falls through to return false.
        System.err.println(e.toString())
    }
    return false
}

/* ═══════════════════════════════════════════════════════════════════════════
   PUBLIC EXTENSIONS — animations & click listeners
   ═══════════════════════════════════════════════════════════════════════════ */

/** Slides out downward and hides the view. */
fun View.hideSlideOutDown(duration: Long = 300L) {
    YoYo.with(Techniques.SlideOutDown)
        .duration(duration)
        .onEnd { hideViewOnAnimationEnd(this, it) }
        .playOn(this)
}

/**
 * This timestamp is top-level and shared by every setPressAlphaListener. A tap accepted on one
 * view therefore blocks taps on all such views for that listener's debounce time.
 */
var lastTouchTime = 0L

/** Throttle-protected click listener — prevents rapid-fire double taps. */
fun View.setThrottledClickListener(throttleMs: Long, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(v: View?) {
            // Example: with throttleMs 500, clicks at elapsed 10 000 and 10 300 run the action
            // only once.
            if (SystemClock.elapsedRealtime() - lastClickTime < throttleMs) return
            action()
            // The time is recorded after action returns, so the throttle window counts from the
            // end of the action.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/** Touch listener with press-alpha feedback (0.4f → 1.0f) and debounced action. */
fun View.setPressAlphaListener(
    debounceMs: Long = 200L,
    action: () -> Unit
) {
    setOnTouchListener(object : View.OnTouchListener {
        private var pressedBounds: Rect? = null

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The bounds are in parent coordinates. Later events convert their view-local x/y
                // by adding left/top before the containment test.
                pressedBounds = Rect(v.left, v.top, v.right, v.bottom)
                v.alpha = 0.4f
            } else if (pressedBounds?.contains(
                    v.left + event.x.toInt(),
                    v.top + event.y.toInt()
                ) == false
            ) {
                v.alpha = 1.0f
                // Once the finger leaves the bounds, later events of the gesture return here too,
                // so lifting outside never triggers the action.
                return false
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.alpha = 1.0f
                // Example: with the default 200 ms, a lift 150 ms after the last accepted one on
                // any alpha-listener view is ignored.
                if (SystemClock.elapsedRealtime() - lastTouchTime >= debounceMs) {
                    lastTouchTime = SystemClock.elapsedRealtime()
                    action()
                }
            }
            // Returning true consumes the gesture, which keeps later move and up events coming to
            // this listener.
            return true
        }
    })
}

/** Touch listener with press-scale feedback (0.9f → 1.0f) and debounced action. */
fun View.setPressScaleListener(
    debounceMs: Long,
    action: () -> Unit
) {
    setOnTouchListener(object : View.OnTouchListener {
        private var pressedBounds: Rect? = null
        // Unlike the alpha listener, this debounce time belongs to this listener only.
        private var lastPressTime = 0L

        private fun setScale(v: View, s: Float) {
            v.scaleX = s
            v.scaleY = s
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pressedBounds = Rect(v.left, v.top, v.right, v.bottom)
                setScale(v, 0.9f)
            } else if (pressedBounds?.contains(
                    v.left + event.x.toInt(),
                    v.top + event.y.toInt()
                ) == false
            ) {
                setScale(v, 1.0f)
                return false
            }
            if (event.action == MotionEvent.ACTION_UP) {
                setScale(v, 1.0f)
                if (SystemClock.elapsedRealtime() - lastPressTime >= debounceMs) {
                    lastPressTime = SystemClock.elapsedRealtime()
                    action()
                }
            }
            return true
        }
    })
}

/** Touch listener with subtle press-scale feedback (0.98f → 1.0f) and debounced action. */
fun View.setPressScaleSubtleListener(
    debounceMs: Long,
    action: () -> Unit
) {
    setOnTouchListener(object : View.OnTouchListener {
        private var pressedBounds: Rect? = null
        private var lastPressTime = 0L

        private fun setScale(v: View, s: Float) {
            v.scaleX = s
            v.scaleY = s
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                pressedBounds = Rect(v.left, v.top, v.right, v.bottom)
                // The press logic is the same as setPressScaleListener but uses a smaller shrink
                // of 0.98.
                setScale(v, 0.98f)
            } else if (pressedBounds?.contains(
                    v.left + event.x.toInt(),
                    v.top + event.y.toInt()
                ) == false
            ) {
                setScale(v, 1.0f)
                return false
            }
            if (event.action == MotionEvent.ACTION_UP) {
                setScale(v, 1.0f)
                if (SystemClock.elapsedRealtime() - lastPressTime >= debounceMs) {
                    lastPressTime = SystemClock.elapsedRealtime()
                    action()
                }
            }
            return true
        }
    })
}

/* ═══════════════════════════════════════════════════════════════════════════
   HELPERS
   ═══════════════════════════════════════════════════════════════════════════ */

fun hideViewOnAnimationEnd(view: View, animator: Animator) {
    try {
        // Any exception from hiding the view is swallowed.
        view.beGone()
    } catch (e: Exception) { /* safe to ignore */ }
}
fun View.shakeView() {
    val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
    this.startAnimation(shakeAnim)
}

fun View.slideInUpAndShow(duration: Long = 300L) {
    // The view is made visible first so the slide-in animation can be seen.
    beVisible()
    YoYo.with(Techniques.SlideInUp)
        .duration(duration)
        .playOn(this)
}

/* ═══════════════════════════════════════════════════════════════════════════
   ALIASES — the same helpers under the names other screens call them by
   ═══════════════════════════════════════════════════════════════════════════ */

fun View.setOnSafeClickListener(throttleMs: Long, action: () -> Unit) = setThrottledClickListener(throttleMs, action)

fun View.onSafeClick(throttleMs: Long, action: () -> Unit) = setThrottledClickListener(throttleMs, action)

fun View.onRowClick(throttleMs: Long, action: () -> Unit) = setThrottledClickListener(throttleMs, action)

fun View.setPreventDoubleClick(throttleMs: Long, action: () -> Unit) = setThrottledClickListener(throttleMs, action)

/**
 * Unlike the neighbouring aliases, this installs the press-scale touch listener, not a click
 * listener.
 */
fun View.setPreventDoubleClickScaleView(debounceMs: Long, action: () -> Unit) = setPressScaleListener(debounceMs, action)

fun View.showSlideInUp(duration: Long = 300L) = slideInUpAndShow(duration)

/**
 * False for both INVISIBLE and GONE.
 */
fun View.isVisible() = visibility == View.VISIBLE

/** Keyboard-tap haptic on a wrong entry. */
fun View.imecKeyboardView() {
    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
}

/** Fades the dialog window out, then dismisses it. */
fun Dialog.dismissWithAnimationE(duration: Long = 200L) {
    // With no window the dialog is dismissed at once.
    val decor = window?.decorView ?: return dismiss()
    // The isShowing check skips dismiss if the dialog was already closed during the fade.
    decor.animate().alpha(0f).setDuration(duration).withEndAction { if (isShowing) dismiss() }.start()
}
