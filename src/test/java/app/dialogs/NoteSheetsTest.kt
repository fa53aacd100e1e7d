/*
 * Drives the note dialogs shown from a plain activity and checks what each one hands back through
 * its callbacks and what it writes into the config. Every test shows a dialog and takes it as the
 * latest one Robolectric recorded. It then works the dialog's views by id with the shared gestures
 * and reads the results from callback counters, the style object and the config fetched for this
 * test instance.
 */
package app.dialogs

import android.app.AlertDialog
import app.dialogs.DialogTestSupport.activity
import app.dialogs.DialogTestSupport.click
import app.dialogs.DialogTestSupport.idle
import app.dialogs.DialogTestSupport.tap
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NoteSheetsTest {
    private val activity = activity()
    private val config = AppConfig.getConfig(activity)

    @Test
    fun folderNameIsRequiredThenHandedOn() {
        val names = ArrayList<String>()
        NoteDialogs.showCreateFolderDialog(activity, activity) { names.add(it) }
        val dialog = ShadowDialog.getLatestDialog()
        // OK is tapped while the name is still empty: the callback must stay uncalled and the
        // dialog must stay open.
        tap(dialog.findViewById(R.id.tvOkFolder))
        assertTrue(names.isEmpty())
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.widget.EditText>(R.id.edtFolder).setText("  Work ")
        tap(dialog.findViewById(R.id.tvOkFolder))
        // The typed "  Work " reaches the callback trimmed to "Work".
        assertEquals(listOf("Work"), names)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun formatSheetStoresStyleGridAndScale() {
        val style = NoteStyle()
        val reported = ArrayList<NoteStyle>()
        var gridChanged = 0
        var scaleTapped = 0
        NoteDialogs.showSelectSheet(activity, style, activity, activity.lifecycle, { reported.add(it) }, { gridChanged++ }, { scaleTapped++ })
        val sheet = ShadowDialog.getLatestDialog()
        // Eight clicks turn on italic, underline and strike for the first slot, all four flags for
        // the second slot, and right alignment. Each click reports once, so there are eight
        // reports, all of the same style object.
        for (id in intArrayOf(R.id.tvi1, R.id.tvu1, R.id.tvs1, R.id.tvb2, R.id.tvi2, R.id.tvu2, R.id.tvs2, R.id.tvRight)) {
            click(sheet.findViewById(id))
        }
        assertTrue(style.italic1 && style.underline1 && style.strike1)
        assertTrue(style.bold2 && style.italic2 && style.underline2 && style.strike2)
        assertEquals(2, style.alignment)
        assertEquals(8, reported.size)
        assertSame(style, reported.last())

        click(sheet.findViewById(R.id.tvLarge))
        assertEquals(1, config.imageGird)
        assertEquals(1, gridChanged)

        click(sheet.findViewById(R.id.rlScale))
        assertEquals(1, scaleTapped)
        val picker = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Choosing the second item (index 1) of the scale picker stores scale 1.
        shadowOf(picker).clickOnItem(1)
        idle()
        assertEquals(1, config.imageScale)
    }

    @Test
    fun shareHandsOnTheChosenKindOrCopies() {
        var shared: Boolean? = null
        var copied = 0
        NoteDialogs.showShareNoteDialog(activity, { shared = it }, { copied++ })
        var dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.layoutShareImage))
        // With the image kind selected, OK reports false to the share callback.
        tap(dialog.findViewById(R.id.tvOkFolder))
        assertEquals(false, shared)
        NoteDialogs.showShareNoteDialog(activity, { shared = it }, { copied++ })
        dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.layoutCopy))
        assertEquals(1, copied)
        assertFalse(dialog.isShowing)
    }
}
