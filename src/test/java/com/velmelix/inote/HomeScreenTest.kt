/*
 * Starts the main activity under Robolectric with notes stored straight into the database, then
 * checks the home screen through the gestures a user makes: taps, long-press menus, swipes, typing
 * and confirm dialogs. Every test begins with empty tables and reset global flags. start()
 * installs a fragment factory that blanks the other screens, then runs the looper until the home
 * list has an adapter. Results are read from the database, the trash store, the config and the
 * navigation destination. Reads are polled with until() because much of the work finishes later.
 */
package com.velmelix.inote

import android.app.Dialog
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppConfig
import app.dialogs.config
import app.dialogs.lastTouchTime
import app.notes.AppFlags
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.models.Folder
import app.adapters.NoteAdapter
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.HomeFragment
import com.velmelix.inote.viewmodel.NoteViewModel
import extensions.TrashStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Locale

/** The app's start and its home screen, driven as a user would: taps, long presses, swipes, typing. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use asks AppConfig for the database again instead of holding one
     * from construction.
     */
    private val db get() = AppConfig.database(app)
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, used for trash ages.
     */
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun clean() {
        NotesDatabase.getInstance(app).clearAllTables()
        // These flags live in a process-wide object and would otherwise carry over from the
        // previous test.
        AppFlags.vip = false; AppFlags.passcodeEntered = false; AppFlags.deleteFileToo = false; AppFlags.loaded = false
        AppFlags.offline = false; AppFlags.purpleThemeOn = false; AppFlags.darkThemeOn = false
        lastTouchTime = 0L // the buttons' double-tap guard outlives the test's clock
    }

    // The other screens are other areas' work: they open here as blank screens.
    private val blankOtherScreens = object : FragmentFactory() {
        // Only classes under the checked ui prefix, other than HomeFragment, become blank
        // Fragments; every other name is built normally.
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            if (className.startsWith("com.velmelix.inote.ui.") && className != HomeFragment::class.java.name) Fragment()
            else super.instantiate(classLoader, className)
    }

    /**
     * Advances the main looper's clock by ms and runs what fell due; the short sleep gives
     * background threads a chance to post their results.
     */
    private fun idle(ms: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(5)
    }

    // Runs the main looper (and lets background threads finish) until the condition holds.
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // Polls in idle steps of 50 ms looper time for up to five seconds of wall time. It then
        // asserts once more, so the failure message names what never happened.
        while (!cond() && System.currentTimeMillis() < end) idle()
        assertTrue(what, cond())
    }

    private fun save(title: String, pinned: Boolean = false, time: Long = 1, text: String = "", lock: Int = 0): Note =
        Note().apply {
            this.title = title; isPinned = pinned; timestamp = time; value = text; lockState = lock
            // The id returned by the insert is stored on the note, so tests can look it up later
            // and compare it with the editor's note id.
            id = db.insertOrUpdate(this)
        }

    private fun start(intent: Intent? = null): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // The factory must be installed before setup() creates the activity, so the nav host
        // builds its fragments through it.
        controller.get().supportFragmentManager.fragmentFactory = blankOtherScreens
        controller.setup()
        // Lets 1.5 s of looper time pass to cover delayed startup posts, such as hiding the
        // splash.
        idle(1500)
        val activity = controller.get()
        until("home shown") {
            // Done when navigation went somewhere other than home, or when the home list has its
            // adapter.
            activity.destination() != R.id.homeFragment || activity.findViewById<RecyclerView>(R.id.rv_note)?.adapter != null
        }
        idle(200)
        return activity
    }

    private fun MainActivity.destination() = findNavController(R.id.nav_host_fragment).currentDestination?.id
    private fun MainActivity.noteId() = ViewModelProvider(this).get(NoteViewModel::class.java).idNote.value

    // Titles of the rows shown in a list, top to bottom.
    private fun MainActivity.rows(list: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        // Child index order need not match screen order, so children are sorted by their top edge.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { it.top }
            .map { it.findViewById<TextView>(R.id.tvTitleNote).text.toString() }
    }

    /**
     * Searches the normal list first and then the pinned list; a title not shown in either fails
     * the test.
     */
    private fun MainActivity.row(title: String): View {
        for (list in listOf(R.id.rv_note, R.id.rv_note_pin)) {
            val rv = findViewById<RecyclerView>(list)
            for (i in 0 until rv.childCount) {
                val child = rv.getChildAt(i)
                if (child.findViewById<TextView>(R.id.tvTitleNote).text.toString() == title) return child
            }
        }
        throw AssertionError("no row $title")
    }

    private fun tap(v: View) {
        idle(600) // past the buttons' double-tap guard
        val t = SystemClock.uptimeMillis()
        // Press and release at (2, 2) share one down time 50 ms apart, so the view sees a short
        // tap inside its bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2f, 2f, 0))
        idle()
    }

    private fun swipe(row: View, right: Boolean) {
        val rv = row.parent as RecyclerView
        val y = row.top + row.height / 2f
        val from = rv.width / 2f
        var t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0))
        for (step in 1..10) {
            t += 10
            // Ten moves of one twentieth of the width each carry the finger half the list's width
            // from the centre; on a 1000 px list that is from 500 to 1000, or from 500 to 0.
            val x = from + (if (right) 1 else -1) * step * rv.width / 20f
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // The release lands one pixel inside the edge the swipe moved toward.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, if (right) rv.width - 1f else 1f, y, 0))
        idle(1000)
    }

    private fun menu(activity: MainActivity, title: String): Dialog {
        // A long press on the row opens its action menu, which is then taken as the latest dialog.
        activity.row(title).performLongClick()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reads the note fresh from the database each time; the id must not be null.
     */
    private fun note(id: Long?) = db.getNoteWithId(id!!)

    @Test
    fun startShowsStoredNotesPinnedApartNewestFirst() {
        // Times 3, 2 and 1 for Alpha, Secret and Beta give the expected order from top to bottom,
        // and the pinned note goes to the separate pinned list.
        save("Beta", time = 1, text = "second"); save("Alpha", time = 3, text = "first"); save("Pinned", pinned = true)
        save("Secret", time = 2, text = "hidden text", lock = 1)
        val activity = start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewSplash).visibility)
        // Sorted by date (the stored default): the last edited first.
        assertEquals(listOf("Alpha", "Secret", "Beta"), activity.rows(R.id.rv_note))
        assertEquals(listOf("Pinned"), activity.rows(R.id.rv_note_pin))
        val secret = activity.row("Secret")
        assertEquals(View.VISIBLE, secret.findViewById<View>(R.id.ivLockHome).visibility)
        // A locked note's preview must not show its text.
        assertFalse(secret.findViewById<TextView>(R.id.tvValueNote).text.contains("hidden"))
        // An unlocked note's preview ends with a space followed by its text.
        assertTrue(activity.row("Alpha").findViewById<TextView>(R.id.tvValueNote).text.endsWith(" first"))
    }

    @Test
    fun rowsShowTheDateInTheChosenFormat() {
        app.config.dateFormat = "yyyy-MM-dd"
        // Noon of the first epoch day (12 h in ms) still falls on 1970-01-01 in any zone less than
        // twelve hours from UTC.
        save("Alpha", time = 12 * 60 * 60 * 1000L, text = "milk")
        val text = start().row("Alpha").findViewById<TextView>(R.id.tvValueNote).text
        assertTrue(text.toString(), text.startsWith("1970-01-01"))
    }

    @Test
    fun aRecycledRowShowsOnlyTheNoteItIsBoundToNow() {
        app.config.setOptionFlag(false) // folder names are a pro feature
        val folderId = db.insertFolder(Folder(0, "Work", "")).toInt()
        val first = save("First", time = 3).apply { this.folderId = folderId; db.insertOrUpdate(this) }
        val middle = save("Middle", time = 2).apply { images = listOf(File(app.filesDir, "pic.png").path) }
        save("Last", time = 1)
        val rv = start().findViewById<RecyclerView>(R.id.rv_note)
        val adapter = rv.adapter as NoteAdapter
        // A fresh holder is bound twice by hand to show that the second binding clears what the
        // first one set.
        val row = adapter.onCreateViewHolder(rv, 0).itemView
        adapter.bindNote(first, row, 0)
        // Polled, since the folder name may arrive after the bind returns.
        until("folder shown") { row.findViewById<TextView>(R.id.tvNoteSmall).text.toString() == "Work" }
        adapter.bindNote(middle, row, 1)
        idle()
        // Bound to a note with no folder, the row must not keep First's folder name.
        assertEquals("", row.findViewById<TextView>(R.id.tvNoteSmall).text.toString())
        // Middle's image path was set only in memory after saving, yet the bound row still shows
        // the image view.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.image_note2).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.view_main).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.view_bottom).visibility)
    }

    @Test
    fun startPurgesTrashOlderThan30DaysWithItsAudio() {
        // A real file on disk that the old trash entry points to; it must be deleted together with
        // the entry.
        val audio = File(app.filesDir, "old.m4a").apply { writeText("x") }
        val now = System.currentTimeMillis()
        val old = Note().apply {
            // Trashed 31 days ago, one day past the 30-day limit.
            title = "old"; deletedTS = now - 31 * day
            audioJson = Gson().toJson(listOf(AudioNote(audio.path, "0:01", now)))
        }
        // Last edited long ago, but trashed yesterday: it stays.
        val recent = Note().apply { title = "recent"; timestamp = now - 90 * day; deletedTS = now - day }
        // The trash is seeded by writing its JSON list into the config, and TrashStore.load is
        // then checked against it.
        app.config.listNoteDelete = Gson().toJson(listOf(old, recent))
        start()
        until("purged") { TrashStore.load(app).size == 1 }
        assertEquals("recent", TrashStore.load(app)[0].title)
        assertFalse(audio.exists())
    }

    @Test
    fun startAppliesThemeLocaleAndCountsTheLaunch() {
        // A non-English default locale makes the forced English setting visible in the resources.
        Locale.setDefault(Locale("vi"))
        app.config.darkMode = 0
        app.config.setUseEnglish(true)
        val activity = start()
        assertTrue(AppFlags.darkThemeOn)
        assertEquals("en", activity.resources.configuration.locales[0].language)
        assertEquals(1, app.config.launchCount)
    }

    @Test
    fun newNoteShortcutIsRegisteredAndOpensTheEditor() {
        val activity = start()
        // single() also asserts that exactly one dynamic shortcut is registered.
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single()
        assertEquals("new_note", shortcut.id)
        activity.finish()
        // The second start uses the shortcut's own intent, as a launcher would.
        val fromShortcut = start(shortcut.intent)
        assertEquals(R.id.noteFragment, fromShortcut.destination())
        // -1 is the same id the create button leaves, so the shortcut opens an empty editor.
        assertEquals(-1L, fromShortcut.noteId())
    }

    @Test
    fun updateEventAsksThenOpensTheStorePage() {
        val activity = start(Intent(app, MainActivity::class.java).putExtra("event", "update"))
        // The update event shows a confirm dialog first; its positive button starts the store
        // activity.
        confirm()
        val opened = shadowOf(activity).nextStartedActivity
        // Only a loose check: the started intent's data contains the package name.
        assertTrue(opened.data.toString().contains(app.packageName))
    }

    @Test
    fun createNoteOpensAnEmptyEditor() {
        val activity = start()
        tap(activity.findViewById(R.id.ivCreateNote))
        assertEquals(R.id.noteFragment, activity.destination())
        assertEquals(-1L, activity.noteId())
    }

    @Test
    fun tapOnANoteOpensItInTheEditor() {
        val note = save("Shopping")
        val activity = start()
        activity.row("Shopping").performClick()
        idle()
        assertEquals(R.id.noteFragment, activity.destination())
        assertEquals(note.id, activity.noteId())
    }

    @Test
    fun searchKeepsOnlyMatchingNotes() {
        save("Shopping", text = "milk"); save("Work", text = "report")
        val activity = start()
        // An upper-case query against lower-case text shows that search ignores case.
        activity.findViewById<EditText>(R.id.edit_result).setText("MILK")
        idle()
        assertEquals(listOf("Shopping"), activity.rows(R.id.rv_note))
    }

    @Test
    fun sortZToAIsStoredAndShown() {
        save("Alpha"); save("Beta")
        val activity = start()
        tap(activity.findViewById(R.id.ivMoreHome))
        activity.findViewById<View>(R.id.tvSortZA).performClick()
        // NotesDataTest loads order 2 as a, b, c, and the home list shows the last entry at the
        // top, so Beta appears above Alpha.
        until("sorted") { activity.rows(R.id.rv_note) == listOf("Beta", "Alpha") }
        assertEquals(2, app.config.sortNote)
    }

    @Test
    fun swipeRightPinsAndMenuUnpins() {
        val note = save("Idea")
        val activity = start()
        swipe(activity.row("Idea"), right = true)
        // Waits both for the stored pin flag and for the row to move to the pinned list.
        until("pinned") { note(note.id).isPinned && activity.rows(R.id.rv_note_pin) == listOf("Idea") }
        tap(menu(activity, "Idea").findViewById(R.id.rlPin))
        until("unpinned") { !note(note.id).isPinned }
    }

    @Test
    fun swipeDuringSearchPinsTheNoteShown() {
        // Only Beta matches "bet", so the swiped row must resolve to the filtered list's note;
        // Alpha must stay unpinned.
        val older = save("Alpha", time = 1); val shown = save("Beta", time = 2)
        val activity = start()
        activity.findViewById<EditText>(R.id.edit_result).setText("bet")
        idle()
        swipe(activity.row("Beta"), right = true)
        until("pinned") { note(shown.id).isPinned }
        assertFalse(note(older.id).isPinned)
    }

    @Test
    fun swipeLeftAsksThenMovesTheNoteToTheTrash() {
        val note = save("Old list")
        val activity = start()
        swipe(activity.row("Old list"), right = false)
        confirm()
        until("trashed") { db.getNotes().isEmpty() }
        // The trashed copy keeps the note's id and gains a deletion time.
        assertEquals(note.id, TrashStore.load(app).single().id)
        assertTrue(TrashStore.load(app).single().deletedTS > 0)
        until("row gone") { activity.rows(R.id.rv_note).isEmpty() }
    }

    @Test
    fun menuDeleteAsksThenMovesTheNoteToTheTrash() {
        // The deleted note is pinned, so menu delete is exercised from the pinned list.
        save("Keep"); val gone = save("Gone", pinned = true)
        val activity = start()
        tap(menu(activity, "Gone").findViewById(R.id.rlDelete))
        confirm()
        until("trashed") { db.getNotes().map { it.title } == listOf("Keep") }
        assertEquals(gone.id, TrashStore.load(app).single().id)
    }

    @Test
    fun selectSeveralAndDeleteThem() {
        save("One"); save("Two"); save("Three")
        val activity = start()
        tap(menu(activity, "One").findViewById(R.id.rlSelect))
        // In selection mode, clicks select One and Three, and Two stays unselected.
        activity.row("One").performClick(); activity.row("Three").performClick()
        // Rebinding every row checks that the selection marks survive a redraw.
        activity.findViewById<RecyclerView>(R.id.rv_note).adapter!!.notifyDataSetChanged()
        idle()
        // A redrawn row keeps the unpadded check of a selected note, the padded circle otherwise.
        assertEquals(listOf(0, 0), listOf("One", "Three").map { activity.row(it).findViewById<View>(R.id.ivChoose).paddingTop })
        assertTrue(activity.row("Two").findViewById<View>(R.id.ivChoose).paddingTop > 0)
        tap(activity.findViewById(R.id.tvDeleteAll))
        confirm()
        until("deleted") { db.getNotes().map { it.title } == listOf("Two") }
        assertEquals(setOf("One", "Three"), TrashStore.load(app).map { it.title }.toSet())
    }

    @Test
    fun menuEditOpensTheNote() {
        val note = save("Draft")
        val activity = start()
        tap(menu(activity, "Draft").findViewById(R.id.rlEdit))
        assertEquals(R.id.noteFragment, activity.destination())
        assertEquals(note.id, activity.noteId())
    }

    @Test
    fun menuMovesTheNoteToAFolderCreatedOnTheWay() {
        app.config.setOptionFlag(false) // folders are a pro feature
        val note = save("Recipe")
        val activity = start()
        tap(menu(activity, "Recipe").findViewById(R.id.rlFolder))
        // The folder picker may appear later, so the test waits for it.
        until("picker") { ShadowDialog.getLatestDialog() is AlertDialog }
        // The create entry opens the name dialog; the picker is then shown again with the new
        // folder listed.
        pick(app.getString(R.string.create_new_folder))
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<EditText>(R.id.edtFolder).setText("Kitchen")
        tap(create.findViewById(R.id.tvOkFolder))
        // Waits until a dialog newer than the name dialog is the latest one.
        until("picker again") { ShadowDialog.getLatestDialog() !== create }
        pick("Kitchen")
        until("moved") { note(note.id).folderId != 0 }
        assertEquals("Kitchen", db.getFolder(note(note.id).folderId).title)
    }

    private fun pick(title: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        idle()
        // first() fails the test if no item's text equals the title.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // A freshly built item view is passed so the click reaches the dialog's item listener as a
        // real selection would.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        idle()
    }

    @Test
    fun menuDuplicatesTheNote() {
        save("Plan", text = "steps")
        val activity = start()
        tap(menu(activity, "Plan").findViewById(R.id.rlDuplicate))
        // Both the original and its copy must carry the same title and text.
        until("copied") { db.getNotes().count { it.title == "Plan" && it.value == "steps" } == 2 }
        until("shown") { activity.rows(R.id.rv_note) == listOf("Plan", "Plan") }
    }

    @Test
    fun menuLocksWithANewPasscodeAndUnlocksWithIt() {
        val note = save("Diary")
        val activity = start()
        // The first lock opens the create-passcode dialog, and its values become the stored
        // passcode.
        tap(menu(activity, "Diary").findViewById(R.id.rlLock))
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<EditText>(R.id.edtPasscode).setText("123456")
        create.findViewById<EditText>(R.id.edtRePasscode).setText("123456")
        create.findViewById<EditText>(R.id.edtQuestion).setText("blue")
        tap(create.findViewById(R.id.tvOk))
        until("locked") { note(note.id).lockState == 1 }
        assertEquals("123456", app.config.passCode)

        // Locking a note that is already locked asks for the stored passcode, and the right one
        // unlocks the note.
        tap(menu(activity, "Diary").findViewById(R.id.rlLock))
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.edtFolder2).setText("123456")
        tap(ask.findViewById(R.id.tvOkFolder2))
        until("unlocked") { note(note.id).lockState != 1 }
    }

    @Test
    fun settingsAndFoldersScreensOpenFromHome() {
        val activity = start()
        activity.findViewById<View>(R.id.tvGoSetting).performClick()
        idle()
        assertEquals(R.id.settingFragment, activity.destination())
        // Back from settings returns home, where the back image leads to the exit screen.
        activity.onBackPressed()
        idle()
        tap(activity.findViewById(R.id.img_back))
        assertEquals(R.id.exitFragment, activity.destination())
    }
}
