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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseImageSheetTest {
    /** The gallery: three image rows whose files lie under sdcard/ of the working directory. */
    class FakeMedia : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val cursor = MatrixCursor(p)
            for (id in 1..3) {
                val row = mapOf(FileColumns.MEDIA_TYPE to FileColumns.MEDIA_TYPE_IMAGE, FileColumns.RELATIVE_PATH to "TestPics/",
                    FileColumns.DISPLAY_NAME to "p$id.jpg", FileColumns._ID to id, FileColumns.BUCKET_DISPLAY_NAME to "TestPics",
                    FileColumns.BUCKET_ID to 7)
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
        File("sdcard").deleteRecursively()
    }

    @Test
    fun pickedImagesAreHandedOn() {
        File("sdcard/TestPics").mkdirs()
        for (id in 1..3) File("sdcard/TestPics/p$id.jpg").writeBytes(ByteArray(6000))
        Robolectric.setupContentProvider(FakeMedia::class.java, "media")
        Robolectric.setupContentProvider(PicassoProvider::class.java) // created at app start on a device
        val activity = activity()
        var picked: List<String>? = null
        NoteDialogs.showChooseImageSheet(activity, activity.lifecycle) { picked = ArrayList(it) }
        val sheet = ShadowDialog.getLatestDialog()
        val grid = sheet.findViewById<RecyclerView>(R.id.rvChooseImage)
        val end = System.currentTimeMillis() + 10000
        while (grid.childCount < 3 && System.currentTimeMillis() < end) {
            idle(50)
            Thread.sleep(20)
        }
        click(grid.getChildAt(0).findViewById(R.id.ivThumb))
        click(grid.getChildAt(2).findViewById(R.id.ivThumb))
        tap(sheet.findViewById(R.id.tvOk))
        val base = "content://media/external/file/"
        assertEquals(2, picked!!.size)
        assertEquals(true, picked!!.all { it.startsWith(base) })
    }
}
