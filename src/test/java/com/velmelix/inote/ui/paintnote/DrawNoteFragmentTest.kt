/*
 * Drives the sketch screen under Robolectric with native graphics, so strokes really render and
 * their pixels can be read back. Each test starts from open, which hosts the nav graph in a themed
 * plain activity with the sketch screen as its start destination. The helpers then send raw touch
 * events to the DrawingView and read colours by drawing the whole view into a fresh bitmap. Tool
 * buttons are tapped with both touches and performClick, idling the main looper around them. The
 * save test polls the activity-scoped NoteViewModel until the screen reports a saved file.
 */
package com.velmelix.inote.ui.paintnote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.customview.DrawingView
import com.velmelix.inote.viewmodel.NoteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** The sketch screen, shown as its navigation destination: draw, undo/redo, save into the note. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawNoteFragmentTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: DrawNoteFragment
    /**
     * A getter, so every use looks the view up again in the fragment's current layout.
     */
    private val drawView get() = fragment.requireView().findViewById<DrawingView>(R.id.drawView)
    /**
     * The colour a stroke is expected to have before any colour is picked; the stroke and
     * undo/redo checks compare exact pixels against it.
     */
    private val yellow = Color.parseColor("#E4B645")

    @Before
    fun open() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Set on the built but not yet created activity, so the theme is in place before setup
        // runs onCreate.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController can be used straight
        // away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_graph)
        // Overriding the start destination makes the graph open directly on the sketch screen.
        graph.startDestination = R.id.drawNoteFragment
        host.navController.graph = graph
        // Lets the navigation and the fragment's view creation run before the fragment is fetched.
        idle()
        // The host marks the shown destination as its primary navigation fragment, so the cast
        // fails at once if another screen opened.
        fragment = host.childFragmentManager.primaryNavigationFragment as DrawNoteFragment
    }

    /**
     * Runs main-looper tasks due within ms of simulated time; 0 runs only what is already due.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down and event time are both the current uptime, and metaState 0 means no modifier keys.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /** A finger stroke across the canvas at height y. */
    private fun stroke(y: Float) {
        // Down at x 20, a move through x 100 and up at x 200, all at height y. The pixel checks
        // sample x 100 on this line, and the saved image's width follows from the 20..200 span.
        touch(drawView, MotionEvent.ACTION_DOWN, 20f, y)
        touch(drawView, MotionEvent.ACTION_MOVE, 100f, y)
        touch(drawView, MotionEvent.ACTION_UP, 200f, y)
    }

    private fun tap(id: Int) {
        // Idles first so earlier posts settle. Then it sends a touch down and up for listeners
        // that react to touches, calls performClick for the click listener, and runs only the
        // tasks already due.
        idle()
        val view = fragment.requireView().findViewById<View>(id)
        touch(view, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(view, MotionEvent.ACTION_UP, 1f, 1f)
        view.performClick()
        idle(0)
    }

    private fun pixel(x: Int, y: Int): Int {
        // The bitmap matches the view's size, so x and y must lie inside the view.
        val bitmap = Bitmap.createBitmap(drawView.width, drawView.height, Bitmap.Config.ARGB_8888)
        drawView.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    /** The picker's colour square of the given colour. */
    private fun swatch(view: View, color: Int): View? {
        // Depth-first over the view tree. Returns the first view whose background is a
        // ColorDrawable of exactly that colour, or null if none matches.
        if ((view.background as? ColorDrawable)?.color == color) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) swatch(view.getChildAt(i), color)?.let { return it }
        return null
    }

    @Test
    fun pencilMarkerAndEraserDrawWithTheirWidthsAndColours() {
        stroke(100f)
        assertEquals(yellow, pixel(100, 100))
        // Setting progress in code still notifies the seekbar's change listener, with fromUser
        // false.
        fragment.requireView().findViewById<AppCompatSeekBar>(R.id.seekBarPencil).progress = 100
        stroke(160f)
        assertEquals(yellow, pixel(100, 168)) // width 20 reaches 8 px off the line; width 10 would not

        tap(R.id.ivMarker)
        stroke(130f)
        val marker = pixel(100, 130)
        assertTrue(Color.blue(marker) in 140..180) // half-transparent yellow over the white canvas

        // The eraser stroke crosses the first yellow line, and the pixel must come back to plain
        // white.
        tap(R.id.ivErase)
        stroke(100f)
        assertEquals(Color.WHITE, pixel(100, 100))

        tap(R.id.ivPencil)
        tap(R.id.color_picker)
        // The picker is an AlertDialog. Clicking the red swatch chooses the colour, and the
        // positive button applies it to the pencil.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        swatch(dialog.window!!.decorView, Color.RED)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        stroke(190f)
        assertEquals(Color.RED, pixel(100, 190))
    }

    @Test
    fun undoAndRedoTakeBackAndRestoreTheLastStroke() {
        stroke(100f)
        tap(R.id.ivUndo)
        assertEquals(Color.WHITE, pixel(100, 100))
        tap(R.id.ivRedo)
        assertEquals(yellow, pixel(100, 100))
    }

    @Test
    fun doneSavesThePngAndAddsItToTheNotesImages() {
        // Scoped to the activity, so the test reads the model the screen is expected to share at
        // activity level.
        val viewModel = ViewModelProvider(activity).get(NoteViewModel::class.java)
        stroke(100f)
        tap(R.id.tvDone)
        // Saving finishes asynchronously, so the loop alternates real sleeps with running due
        // main-looper tasks. It stops once listImage has an entry or after ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.listImage.value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); idle(0)
        }
        // single() also requires that exactly one image was added.
        val file = File(viewModel.listImage.value!!.single())
        val png = BitmapFactory.decodeByteArray(file.readBytes(), 0, file.length().toInt())
        assertEquals(180 + 100, png.width) // the drawn part, x 20..200, with a 50 px margin each side
        // On screen, x 100 lies 80 px right of the drawn part's left edge at x 20. The 50 px
        // margin is added to that, giving x 130.
        assertEquals(yellow, png.getPixel(50 + 80, 50))
        // The model must also flag that the note's images changed.
        assertEquals(true, viewModel.imagesChanged.value)
    }
}
