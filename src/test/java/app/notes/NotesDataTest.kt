/*
 * Checks the notes helper and the database accessors against a real database under Robolectric:
 * sort orders, duplication, trashing, folder edits, and two config switches read under different
 * names. The helper reports through callbacks. await() therefore starts each call and spins the
 * main looper, sleeping briefly so background work can finish, until the callback fires or five
 * seconds pass.
 */
package app.notes

import android.content.Context
import android.os.Looper
import app.dialogs.AppConfig
import app.dialogs.config
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.models.Folder
import extensions.TrashStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotesDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val helper = NotesHelper(context)
    private val db = AppConfig.database(context)

    // The database is a process-wide singleton: empty it between tests.
    @Before
    fun clearDatabase() = NotesDatabase.getInstance(context).clearAllTables()

    // Starts an async call and runs the main looper until its callback has fired.
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // The result is held as Any? and cast only on return, so one helper serves every callback
        // type.
        var result: Any? = null
        var done = false
        start { result = it; done = true }
        val end = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Fails with a message instead of returning null when the callback did not fire within
        // five seconds.
        assertTrue("callback not called", done)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun save(title: String, time: Long = 1, folder: Int = 0): Long =
        await { cb -> helper.insertOrUpdateNote(Note().apply { this.title = title; timestamp = time; folderId = folder }, cb) }

    private fun titlesInOrder(sort: Int): List<String> {
        // The sort choice is written to the config just before loading, so each load uses it.
        context.config.sortNote = sort
        return await<ArrayList<Note>> { helper.getNotes(it) }.map { it.title }
    }

    @Test
    fun notesLoadBackInEachSortOrder() {
        save("a", 1); save("c", 2); save("b", 3)
        // The home list is drawn bottom-up: the last entry shows at the top.
        assertEquals(listOf("c", "b", "a"), titlesInOrder(1))
        assertEquals(listOf("a", "b", "c"), titlesInOrder(2))
        // The notes were saved as a, c, b at times 1, 2, 3, so order 3 follows time ascending,
        // while order 2 gives a, b, c by title.
        assertEquals(listOf("a", "c", "b"), titlesInOrder(3))
    }

    @Test
    fun duplicateAddsACopyWithItsOwnId() {
        val id = save("orig")
        await<Unit> { cb -> helper.duplicateNote(db.getNoteWithId(id)) { cb(Unit) } }
        val notes = db.getNotes()
        assertEquals(listOf("orig", "orig"), notes.map { it.title })
        // Two distinct ids show that the copy was inserted as a new row instead of overwriting the
        // original.
        assertEquals(2, notes.map { it.id }.toSet().size)
    }

    @Test
    fun deletedNoteLeavesTheListAndGoesToTheTrash() {
        val id = save("gone")
        save("kept")
        await<Unit> { cb -> helper.deleteNotes(listOf(db.getNoteWithId(id))) { cb(Unit) } }
        assertEquals(listOf("kept"), titlesInOrder(3))
        val trash = TrashStore.load(context)
        assertEquals(listOf("gone"), trash.map { it.title })
        // The trash entry carries a positive deletion time stamp.
        assertTrue(trash[0].deletedTS > 0)
    }

    @Test
    fun foldersCreateRenameDeleteAndTheirNotes() {
        val id = db.insertFolder(Folder(0, "Work", "")).toInt()
        save("in", folder = id)
        save("out")
        db.update(db.getFolder(id).apply { title = "Job" })
        assertEquals(listOf("Job"), db.getAll().map { it.title })
        assertEquals(listOf("in"), db.getNotesInFolder(id).map { it.title })
        db.delete(db.getFolder(id))
        assertTrue(db.getAll().isEmpty())
        assertNull(db.getFolder(id))
    }

    @Test
    fun switchesWrittenUnderOneNameAreReadUnderTheOther() {
        val themes = AppConfig.getConfig(context)
        val settings = context.config
        themes.setFullScreen(true)
        // A switch set through one accessor is read back through the other, so both names share
        // one stored value.
        assertTrue(settings.fullScreen)
        themes.setOptionFlag(false)
        assertFalse(settings.pu)
    }
}
