/*
 * Checks that the image sheet lets at most ten images be chosen. The test registers FakeMedia
 * under the media authority, writes matching files and opens the sheet. It waits for the grid to
 * fill, clicks all eleven thumbnails and then confirms. The eleventh click raises the only_10_img
 * toast, and the callback receives ten content URIs. Files written under sdcard are removed after
 * each test.
 */
package app.dialogs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Files.FileColumns
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogTestSupport.activity
import app.dialogs.DialogTestSupport.click
import app.dialogs.DialogTestSupport.idle
import app.dialogs.DialogTestSupport.tap
import com.squareup.picasso.PicassoProvider
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseImageSheetTest {
    /** The gallery: eleven image rows whose files lie under sdcard/ of the working directory. */
    class FakeMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the selection, the arguments and the sort order, so every query gets all eleven
         * rows.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val cursor = MatrixCursor(p)
            for (id in 1..11) {
                val row = mapOf(FileColumns.MEDIA_TYPE to FileColumns.MEDIA_TYPE_IMAGE, FileColumns.RELATIVE_PATH to "TestPics/",
                    FileColumns.DISPLAY_NAME to "p$id.jpg", FileColumns._ID to id, FileColumns.BUCKET_DISPLAY_NAME to "TestPics",
                    FileColumns.BUCKET_ID to 7)
                // Cells follow the projection's column order; a requested column missing from the
                // map is filled with null.
                cursor.addRow(p!!.map { row[it] })
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @After
    fun removeFiles() {
        // Deletes the folder the test created in the working directory, even after a failing test.
        File("sdcard").deleteRecursively()
    }

    @Test
    fun pickedImagesAreHandedOnTenAtMost() {
        File("sdcard/TestPics").mkdirs()
        // Writes one file per row, named like DISPLAY_NAME under RELATIVE_PATH, each holding 6000
        // zero bytes.
        for (id in 1..11) File("sdcard/TestPics/p$id.jpg").writeBytes(ByteArray(6000))
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        Robolectric.setupContentProvider(PicassoProvider::class.java) // created at app start on a device
        val activity = activity()
        var picked: List<String>? = null
        NoteDialogs.showChooseImageSheet(activity, activity.lifecycle) { picked = ArrayList(it) }
        val sheet = ShadowDialog.getLatestDialog()
        val grid = sheet.findViewById<RecyclerView>(R.id.rvChooseImage)
        val end = System.currentTimeMillis() + 10000
        // The grid fills asynchronously, so the test polls for up to 10 s until all eleven items
        // are there. Each pass runs the main looper and then sleeps.
        while (grid.adapter?.itemCount != 11 && System.currentTimeMillis() < end) {
            idle(50)
            Thread.sleep(20)
        }
        for (position in 0 until 11) {
            // Scrolling first makes the RecyclerView bind a holder for that position, so
            // findViewHolderForAdapterPosition does not return null.
            grid.scrollToPosition(position)
            idle(0)
            click(grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ivThumb))
        }
        // The eleventh click shows the limit toast instead of adding an eleventh image.
        assertEquals(activity.getString(R.string.only_10_img), ShadowToast.getTextOfLatestToast())
        tap(sheet.findViewById(R.id.tvOk))
        assertEquals(10, picked!!.size)
        // Each entry is a content URI under the external files table, not a file path.
        assertTrue(picked!!.all { it.startsWith("content://media/external/file/") })
    }
}
