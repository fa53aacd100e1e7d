/*
 * Drives the folders screen (exitFragment) and the recently-deleted screen through a real
 * MainActivity under Robolectric. Each test resets the notes database, the "Prefs" preferences and
 * the process-wide AppFlags. It then seeds folders, notes and the trash JSON directly, opens the
 * activity and moves to the folders screen. Input goes through views found in the navigation
 * host's front fragment. Results are checked through the navigation destination, the stored data
 * and the text on screen. Loading answers arrive through the main looper, so checks poll with
 * waitFor until they hold or time runs out.
 */
package com.velmelix.inote.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.AppConfig
import app.dialogs.DialogTestSupport
import app.dialogs.config
import app.notes.AppFlags
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.MainActivity
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.viewmodel.NoteViewModel
import extensions.TrashStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The folders screen and "Recently deleted", driven from MainActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class ExitFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Folders and notes are read and written through this handle. The trash and the selection live
     * in context.config instead.
     */
    private val db = AppConfig.database(context)
    private lateinit var activity: MainActivity
    /**
     * Holds the code that ExitFragment.endProcess was given. It stays -1 when endProcess was never
     * called.
     */
    private var exitCode = -1

    @Before
    fun setUp() {
        NotesDatabase.getInstance(context).clearAllTables()
        context.getSharedPreferences("Prefs", 0).edit().clear().commit()
        AppFlags.setLoaded(false)
        AppFlags.setVip(false)
        // Replacing endProcess with a recorder keeps the exit path from ending the test JVM and
        // lets exitButtonEndsTheApp read the code.
        ExitFragment.endProcess = { exitCode = it }
    }

    // Test's own purchase: the billing stand-in answers unpaid.
    private fun paid() = context.config.setOptionFlag(false)

    // Trash entries older than 30 days are purged at start.
    private val now = System.currentTimeMillis()

    /**
     * Builds the note in memory only. Folder 0 is what a note with no folder holds, as
     * deletedFolderGoesAndItsNotesStayUnderNoFolder checks.
     */
    private fun note(title: String, folder: Int = 0, deleted: Long = 0) =
        Note().apply { this.title = title; folderId = folder; deletedTS = deleted; timestamp = 1 }

    /**
     * insertFolder returns the new id as a Long. It is narrowed to the Int type that notes'
     * folderId and the config use.
     */
    private fun folder(title: String): Int = db.insertFolder(Folder(0, title, "")).toInt()

    /**
     * Advances the main looper's clock and runs whatever falls due within that time.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each round advances the looper by 50 ms and sleeps 10 ms of real time, so that background
     * threads can post their answers. After five seconds of wall time, the condition is asserted
     * once more and fails with the given label.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what, cond())
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The !! throws when the graph has no current destination yet.
     */
    private fun destination() = host().navController.currentDestination!!.id
    /**
     * Searches only the view of the fragment currently in front, so ids on screens behind it are
     * not found.
     */
    private fun <T : View> find(id: Int): T = host().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)
    private fun text(id: Int) = find<TextView>(id).text.toString()
    private fun click(id: Int) = DialogTestSupport.click(find(id))

    private fun openFolders() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two seconds of looper time let start-up work settle before the current destination is
        // read.
        idle(2000)
        // With a folder stored, home opens on this screen by itself.
        if (destination() != R.id.exitFragment) host().navController.navigate(R.id.action_homeFragment_to_exitFragment)
        waitFor("folders screen") { destination() == R.id.exitFragment }
        idle(500)
    }

    /**
     * Scans only the rows the RecyclerView currently has attached, matching the folder name
     * exactly. The condition can only succeed after it has assigned row, so row is set by the time
     * it is returned.
     */
    private fun folderRow(title: String): View {
        lateinit var row: View
        waitFor("row $title") {
            val rv = find<RecyclerView>(R.id.rvFolder)
            (0 until rv.childCount).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvNameFolder).text == title }?.also { row = it } != null
        }
        return row
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun showsFoldersWithCountsAllNotesTrashAndBackupDate() {
        paid()
        val work = folder("Work")
        listOf(note("a", work), note("b", work), note("c")).forEach { db.insertOrUpdate(it) }
        // The trash is kept as a Gson JSON list of notes in the config, not in the database. Both
        // entries are stamped now, so the start-up purge of old entries keeps them.
        context.config.listNoteDelete = Gson().toJson(listOf(note("x", deleted = now), note("y", deleted = now)))
        context.config.setTimeSync(1709640000000L) // 5 March 2024, 12:00 UTC
        openFolders()
        // Three live notes in all (two in Work, one with no folder) make the all-notes count; the
        // trash count of 2 comes from the JSON list.
        waitFor("all-notes count") { text(R.id.size_list1) == "3" }
        assertEquals("2", text(R.id.sizeDelete))
        assertEquals("05.03.2024", text(R.id.tvSyncDate))
        val row = folderRow("Work")
        waitFor("folder count") { row.findViewById<TextView>(R.id.size_folder).text == "2" }
    }

    @Test
    fun allNotesRowOpensHomeOnEveryNote() {
        // Starting with folder 7 selected shows that the all-notes row resets the selection to 0.
        context.config.setIdFolder(7)
        openFolders()
        click(R.id.rl_gomain)
        assertEquals(R.id.homeFragment, destination())
        assertEquals(0, context.config.getIdFolder())
    }

    @Test
    fun folderTapOpensHomeOnThatFoldersNotes() {
        paid()
        val work = folder("Work")
        db.insertOrUpdate(note("in", work))
        db.insertOrUpdate(note("out"))
        openFolders()
        folderRow("Work").performClick()
        idle()
        assertEquals(R.id.homeFragment, destination())
        // The tapped folder reaches home both through the activity-scoped NoteViewModel and
        // through the config, and home then lists only the one note in that folder.
        assertEquals(work, ViewModelProvider(activity)[NoteViewModel::class.java].idFolder.value)
        assertEquals(work, context.config.getIdFolder())
        waitFor("home shows the folder's one note") { find<RecyclerView>(R.id.rv_note).adapter?.itemCount == 1 }
    }

    @Test
    fun newNoteButtonOpensTheEditor() {
        openFolders()
        click(R.id.ivAddNote)
        waitFor("editor") { destination() == R.id.noteFragment }
    }

    @Test
    fun createdFolderIsStoredAndListed() {
        paid()
        openFolders()
        click(R.id.ivAddFolder)
        // The dialog is not part of the fragment's view, so it is taken from Robolectric's record
        // of the last dialog shown.
        val dialog = latestDialog()
        DialogTestSupport.type(dialog.window!!.decorView, R.id.edtFolder, "Ideas")
        DialogTestSupport.tap(dialog.findViewById(R.id.tvOkFolder))
        waitFor("stored") { db.getAll().map { it.title } == listOf("Ideas") }
        folderRow("Ideas")
    }

    @Test
    fun leavingWhileFoldersLoadDoesNotCrash() {
        folder("Work")
        openFolders()
        var crash: Throwable? = null
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // An exception thrown on another thread would not fail the test by itself. Recording it
        // through the default handler turns a background crash into a failed assertion. The
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // A fresh folders screen is left before its folder list arrives.
            val nav = host().navController
            // Home, then back to folders, then pop. Each step is executed at once, so the second
            // folders screen is destroyed while its folder load may still be running.
            nav.navigate(R.id.action_exitFragment_to_homeFragment)
            host().childFragmentManager.executePendingTransactions()
            nav.navigate(R.id.action_homeFragment_to_exitFragment)
            host().childFragmentManager.executePendingTransactions()
            nav.popBackStack()
            host().childFragmentManager.executePendingTransactions()
            // Real sleeps around the looper run let a late background answer arrive after the view
            // is gone.
            Thread.sleep(300)
            idle(500)
            Thread.sleep(300)
            assertEquals(null, crash)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun renamedFolderKeepsTheNewName() {
        paid()
        folder("Old")
        openFolders()
        // A long press opens the folder's option sheet, and its tvPin_note row leads to the rename
        // dialog.
        folderRow("Old").performLongClick()
        DialogTestSupport.click(latestDialog().findViewById(R.id.tvPin_note))
        val rename = latestDialog() as AlertDialog
        // The new name is written straight into the dialog's field before the positive button
        // confirms it.
        rename.findViewById<TextView>(R.id.checklist_item_title)!!.text = "New"
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("renamed") { db.getAll().map { it.title } == listOf("New") }
        folderRow("New")
    }

    @Test
    fun deletedFolderGoesAndItsNotesStayUnderNoFolder() {
        paid()
        val temp = folder("Temp")
        db.insertOrUpdate(note("kept", temp))
        openFolders()
        folderRow("Temp").performLongClick()
        DialogTestSupport.click(latestDialog().findViewById(R.id.tv_delete_note))
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("folder deleted") { db.getAll().isEmpty() }
        // The folder's note survives and now holds folderId 0.
        assertEquals(listOf(0), db.getNotes().map { it.folderId })
    }

    @Test
    fun rowsOpenBackupThemesAndSettings() {
        // Ads are switched on first, so the final check shows that this walk through the three
        // rows left them off.
        AppFlags.setAdsOn(true)
        openFolders()
        listOf(
            R.id.rlSync to R.id.syncFragment,
            R.id.rl_go_pin to R.id.themesFragment,
            R.id.rl_go_st to R.id.settingFragment
        ).forEach { (row, screen) ->
            click(row)
            assertEquals(screen, destination())
            // Popping back to folders before the next click means that every row is clicked on the
            // folders screen.
            host().navController.popBackStack()
            idle(500)
        }
        assertEquals(false, AppFlags.isAdsOn())
    }

    @Test
    fun removeAdsRowOpensTheOfferWhenUnpaid() {
        openFolders()
        click(R.id.rl_rate_pro)
        assertEquals(R.id.removeAdFragment, destination())
    }

    @Test
    fun upgradeRowShowsTheRateDialogWhenPaid() {
        // Paid, this row shows a dialog and stays on folders. Unpaid, as in the previous test, it
        // opens the offer screen.
        paid()
        openFolders()
        click(R.id.rl_rate_pro)
        assertTrue(latestDialog().isShowing)
        assertEquals(R.id.exitFragment, destination())
    }

    @Test
    fun starRatingIsStoredAndTheAppCloses() {
        openFolders()
        assertEquals(View.VISIBLE, find<View>(R.id.ll_rate).visibility)
        // Confirming before any star is chosen leaves the rating unstored. After four stars it is
        // stored, the four-star toast shows and the activity finishes.
        click(R.id.btn_yes22)
        assertEquals(false, context.config.getRateApp())
        click(R.id.four_star)
        click(R.id.btn_yes22)
        idle(500)
        assertTrue(context.config.getRateApp())
        assertEquals(context.getString(R.string.rate_4start), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitButtonEndsTheApp() {
        // With the rating already stored, the exit panel is the one checked for.
        context.config.setRateApp(true)
        openFolders()
        assertEquals(View.VISIBLE, find<View>(R.id.ll_exit).visibility)
        click(R.id.btn_yes2)
        assertTrue(activity.isFinishing)
        // 0 shows that endProcess was called, and with zero.
        assertEquals(0, exitCode)
    }

    @Test
    fun lockedTrashOffersTheRewardAndTheFailedAdUnlocksIt() {
        // The trash starts locked, so the first tap on its row shows the reward dialog instead of
        // opening the trash.
        context.config.setUnlockRewardDelete(false)
        context.config.setTimeUnLockRewardDelete(1)
        openFolders()
        click(R.id.rlDeleteNote)
        assertEquals(R.id.exitFragment, destination())
        DialogTestSupport.tap(latestDialog().findViewById(R.id.tvOkReward))
        // Accepting the reward ends with the unlocked flag set and the reward row hidden. After
        // that, the same row opens the trash screen.
        waitFor("unlocked") { context.config.getUnlockRewardDelete() }
        assertEquals(View.GONE, find<View>(R.id.rlReward).visibility)
        click(R.id.rlDeleteNote)
        assertEquals(R.id.deleteFragment, destination())
    }

    @Test
    fun recentlyDeletedListsNewestFirstAndRestoreBringsTheNoteBack() {
        // "older" is stamped 1000 ms before "newer", so newest-first order puts "newer" in row 0.
        context.config.listNoteDelete = Gson().toJson(listOf(note("older", deleted = now - 1000), note("newer", deleted = now)))
        openFolders()
        click(R.id.rlDeleteNote)
        assertEquals(R.id.deleteFragment, destination())
        val rv = find<RecyclerView>(R.id.rvDelete)
        waitFor("rows") { rv.childCount == 2 }
        assertEquals("newer", rv.getChildAt(0).findViewById<TextView>(R.id.tvTitleDelete).text)
        rv.getChildAt(0).findViewById<View>(R.id.tvRestore).performClick()
        // Restore takes the note out of the trash list, read here through TrashStore, and puts it
        // into the database, while the other entry stays in the trash.
        waitFor("out of the trash") { TrashStore.load(context).map { it.title } == listOf("older") }
        assertEquals(listOf("newer"), db.getNotes().map { it.title })
        waitFor("list redrawn") { rv.childCount == 1 }
        // Back goes through the dispatcher as a system back would. On folders, the trash count
        // then drops to 1, and home lists the restored note.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("back on folders") { destination() == R.id.exitFragment }
        idle(500)
        assertEquals("1", text(R.id.sizeDelete))
        click(R.id.rl_gomain)
        waitFor("home shows the note") { find<RecyclerView>(R.id.rv_note).adapter?.itemCount == 1 }
    }
}
