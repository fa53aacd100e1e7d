/*
 * Hosts the note editor inside a bare AppCompatActivity with the app theme and a NavHostFragment
 * whose graph starts on noteFragment. Constructing it clears the database, the press debounce
 * clock and several process-wide flags, so each test makes a fresh instance. open must run before
 * anything that reads controller, host, vm or the editor, since those are lateinit. The helpers
 * then drive the editor: idle and waitFor run the main looper, tap sends raw touches for touch
 * listeners, click calls performClick for click listeners, and the dialog helpers act on the most
 * recently shown dialog.
 */
package com.velmelix.inote.ui.notefragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.dialogs.AppConfig
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.viewmodel.NoteViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** The editor as the home screen opens it: a navigation host on noteFragment, the note id handed on through the view model. */
class EditorTestSupport {
    val context = RuntimeEnvironment.getApplication()
    val config = AppConfig.getConfig(context)
    val db = AppConfig.database(context)
    lateinit var controller: ActivityController<AppCompatActivity>
    lateinit var host: NavHostFragment
    lateinit var vm: NoteViewModel

    init {
        NotesDatabase.getInstance(context).clearAllTables()
        // The press listeners share one debounce clock across the process; a new test starts afresh.
        app.dialogs.lastTouchTime = 0L
        // Process-wide flags other tests may leave set: the delete prompt's "don't ask", the passcode session and the theme.
        app.notes.AppFlags.setDeleteFileToo(false)
        app.notes.AppFlags.setPasscodeEntered(false)
        app.notes.AppFlags.setDarkThemeOn(false)
        app.notes.AppFlags.setPurpleThemeOn(false)
    }

    val activity get() = controller.get()
    /**
     * Looked up by type among the host's children on every read, so it follows whichever
     * NoteFragment is attached. first throws NoSuchElementException when none is.
     */
    val editor get() = host.childFragmentManager.fragments.first { it is NoteFragment } as NoteFragment
    val root: View get() = editor.requireView()

    fun store(note: Note): Long = db.insertOrUpdate(note)

    fun stored(id: Long): Note = db.getNoteWithId(id)

    fun open(noteId: Long = -1L): NoteFragment {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so views inflated during creation use it.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        host = NavHostFragment()
        // commitNow attaches the host at once, so its navController is usable on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_graph)
        // Changing the start destination before the graph is assigned makes noteFragment the first
        // screen.
        graph.startDestination = R.id.noteFragment
        host.navController.graph = graph
        idle()
        vm = ViewModelProvider(activity).get(NoteViewModel::class.java)
        // -1 opens a new note. For a stored id, open waits until the editor has loaded that note
        // from the background read.
        vm.idNote.value = noteId
        if (noteId != -1L) waitFor { editor.currentNote != null }
        idle()
        return editor
    }

    fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Runs the main looper until the background work (database, folders) has answered. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** A finger press and release (the press listeners react to touches). */
    fun tap(view: View) {
        idle()
        val t = SystemClock.uptimeMillis()
        // Both events share the down time t. The up event comes 50 ms later, at point (1,1) inside
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** A click (the throttled listeners react to clicks). */
    fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    fun click(id: Int) = click(root.findViewById<View>(id))

    fun tap(id: Int) = tap(root.findViewById<View>(id))

    fun type(id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    fun text(id: Int) = root.findViewById<EditText>(id).text.toString()

    /**
     * The menu always opens with a click. The row is then tapped or clicked, depending on which
     * listener that row uses.
     */
    fun menu(rowId: Int, touch: Boolean = false) {
        click(R.id.tvMenuNote)
        if (touch) tap(rowId) else click(rowId)
    }

    fun dialog() = ShadowDialog.getLatestDialog()

    fun ok() = dialog().let { click((it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)) }

    /** Picks a row of the single-choice dialog. */
    fun choose(position: Int) {
        val list = (dialog() as AlertDialog).listView
        // performItemClick needs a row view, so the adapter builds one, and the position doubles
        // as the item id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    /** Lets the background writes and reads run to their main-thread answers. */
    fun settle() = repeat(30) {
        idle(50)
        Thread.sleep(10)
    }

    /** Back to the home screen (a first back closes an open panel); the note is written on the way. */
    fun leave() {
        click(R.id.tvBack_note)
        click(R.id.tvBack_note)
        settle()
    }
}
