/*
 * Exercises the note editor end to end through EditorTestSupport. Each test stores a note or opens
 * a new one, drives the editor by taps, clicks, menu rows and dialogs, and then checks the stored
 * note, the config or the views. Most checks read the database after leave(), which presses back
 * twice and lets background writes settle, so they see what the editor writes on the way out.
 * Robolectric shadows supply permissions, a camera handler, activity results and media timings, so
 * the gallery, camera, recorder and player paths can run.
 */
package com.velmelix.inote.ui.notefragment

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.text.style.BackgroundColorSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notes.LinkTouchMovement
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.simplemobiletools.commons.views.MyEditText
import com.simplemobiletools.notes.pro.models.ChecklistItem
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.MainActivity
import com.velmelix.inote.models.AudioNote
import com.velmelix.inote.models.Folder
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {
    private val t = EditorTestSupport()

    /**
     * Stores a note with the given title and value, lets build set further fields, and returns the
     * new row id.
     */
    private fun note(title: String = "Plan", value: String = "first", build: Note.() -> Unit = {}) =
        t.store(Note().apply { this.title = title; this.value = value; build() })

    /**
     * The checklist is stored on the note as a Gson JSON string and is decoded here into a typed
     * list.
     */
    private fun checklist(id: Long): List<ChecklistItem> =
        Gson().fromJson(t.stored(id).checklist, object : TypeToken<List<ChecklistItem>>() {}.type)

    /**
     * The !! throws when the row at that position is not bound yet.
     */
    private fun row(listId: Int, position: Int) = t.root.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView

    private fun grant(vararg permissions: String) = shadowOf(t.context).grantPermissions(*permissions)

    @Test
    fun opensTheNoteTheHomeScreenHandsOn() {
        val id = note("Shopping", "milk") { value2 = "bread"; value3 = "eggs" }
        t.open(id)
        assertEquals("Shopping", t.text(R.id.edtTitle))
        assertEquals("milk", t.text(R.id.text_note_view))
        assertEquals("bread", t.text(R.id.text_note_view2))
        assertEquals("eggs", t.text(R.id.text_note_view3))
    }

    @Test
    fun hideHintLeavesTheEmptyFieldsBlank() {
        t.config.hideHint = true
        t.open()
        assertNull(t.root.findViewById<EditText>(R.id.edtTitle).hint)
        assertNull(t.root.findViewById<EditText>(R.id.text_note_view).hint)
    }

    @Test
    fun darkThemeGivesTheEditorWhiteTextOnItsDarkPage() {
        t.config.setDarkMode(0)
        // The dark-mode value is stored and MainActivity is started before the editor opens. The
        // editor is then expected to show white text on a #1c1c1e page.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        t.open()
        assertEquals(Color.WHITE, t.root.findViewById<EditText>(R.id.text_note_view).currentTextColor)
        assertEquals(Color.parseColor("#1c1c1e"), (t.root.findViewById<View>(R.id.note_content).background as ColorDrawable).color)
    }

    @Test
    fun newNoteIsStoredOnLeaving() {
        t.open()
        t.type(R.id.edtTitle, "Trip")
        t.type(R.id.text_note_view, "tickets")
        t.type(R.id.text_note_view3, "hotel")
        t.leave()
        val saved = t.db.getNotes().single()
        // The title and the first and third body fields land in title, value and value3.
        assertEquals(listOf("Trip", "tickets", "hotel"), listOf(saved.title, saved.value, saved.value3))
    }

    @Test
    fun emptyNewNoteIsNotStored() {
        t.open()
        t.leave()
        // Leaving with every field empty writes nothing.
        assertTrue(t.db.getNotes().isEmpty())
    }

    @Test
    fun editsAreAutosavedWhenTheAppGoesAway() {
        val id = note()
        t.open(id)
        t.type(R.id.text_note_view, "second")
        // Pausing the activity is what triggers the save here. settle lets the background write
        // reach the database.
        t.controller.pause()
        t.settle()
        assertEquals("second", t.stored(id).value)
    }

    @Test
    fun autosaveOffKeepsTheStoredTextUntilLeaving() {
        t.config.autoSave = false
        val id = note()
        t.open(id)
        t.type(R.id.text_note_view, "second")
        t.controller.pause()
        t.settle()
        // With autosave off, the pause writes nothing, so the stored value is still "first".
        assertEquals("first", t.stored(id).value)
    }

    @Test
    fun checklistItemsAreAddedTickedRenamedAndRemoved() {
        val id = note()
        t.open(id)
        // Eggs and then Milk are added through the add dialog, one confirmation each.
        for (name in listOf("Eggs", "Milk")) {
            t.click(R.id.tvAddChecklist)
            t.dialog().findViewById<EditText>(R.id.checklist_item_title).setText(name)
            t.ok()
        }
        // Row 0 (Eggs) is ticked and renamed, and row 1 (Milk) is deleted, leaving one ticked
        // item.
        t.click(row(R.id.rvChecklist, 0).findViewById<CheckBox>(R.id.checklist_checkbox))
        t.click(row(R.id.rvChecklist, 0).findViewById<TextView>(R.id.checklist_title))
        t.dialog().findViewById<EditText>(R.id.checklist_item_title).setText("Eggs x12")
        t.ok()
        t.click(row(R.id.rvChecklist, 1).findViewById(R.id.checklist_delete))
        t.leave()
        val items = checklist(id)
        assertEquals(1, items.size)
        assertEquals("Eggs x12", items[0].title)
        assertTrue(items[0].isDone)
        // Once the note holds checklist items, it is stored with typeNote 1.
        assertEquals(1, t.stored(id).typeNote)
    }

    @Test
    fun tickedItemsMoveBelowUntickedOnesWhenTheSettingAsks() {
        t.config.moveUndoneChecklistItems = true
        // Both items start unticked. Ticking "a" moves it below "b", so the stored order is b, a.
        val id = note { checklist = Gson().toJson(listOf(ChecklistItem(1, "a", false), ChecklistItem(2, "b", false))) }
        t.open(id)
        t.click(row(R.id.rvChecklist, 0).findViewById<CheckBox>(R.id.checklist_checkbox))
        t.leave()
        assertEquals(listOf("b", "a"), checklist(id).map { it.title })
    }

    @Test
    fun deleteMovesTheNoteToTheTrash() {
        val id = note("Old")
        t.open(id)
        // The delete row reacts to touches, hence touch = true. Confirming moves the note out of
        // the database.
        t.menu(R.id.rl_delete, touch = true)
        t.ok()
        t.settle()
        assertNull(t.db.getNoteWithId(id))
        // Deleted notes go into the config's JSON trash, so that text contains the title.
        assertTrue(t.config.listNoteDelete.contains("Old"))
    }

    @Test
    fun discardedNewNoteIsNotStored() {
        t.open()
        t.type(R.id.edtTitle, "Draft")
        t.menu(R.id.rl_delete, touch = true)
        t.ok()
        // The pause after the discard must not bring the draft back through the autosave.
        t.controller.pause()
        t.settle()
        assertTrue(t.db.getNotes().isEmpty())
    }

    @Test
    fun pinIsStored() {
        val id = note()
        t.open(id)
        t.menu(R.id.rl_pin, touch = true)
        t.leave()
        assertTrue(t.stored(id).isPinned)
    }

    @Test
    fun searchHighlightsMatchesAndSteps() {
        // In "one two one" the matches start at 0 and 8, so there are two highlight spans, and
        // "next" moves the selection to the second match.
        t.open(note(value = "one two one"))
        t.menu(R.id.rl_search)
        t.type(R.id.search_query, "one")
        t.idle()
        val text = t.root.findViewById<MyEditText>(R.id.text_note_view)
        assertEquals(2, text.text.getSpans(0, text.length(), BackgroundColorSpan::class.java).size)
        t.click(R.id.search_next)
        assertEquals(8, text.selectionStart)
    }

    @Test
    fun shareSendsTheNoteTextAndCopyFillsTheClipboard() {
        t.open(note("Trip", "tickets"))
        t.menu(R.id.rl_sharenote)
        t.click(t.dialog().findViewById(R.id.layoutShareText))
        t.tap(t.dialog().findViewById(R.id.tvOkFolder))
        // Share starts a chooser, and the actual share intent travels in its EXTRA_INTENT.
        val chooser = shadowOf(t.activity).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, a space and a blank line, then the body. Copy puts the
        // same text on the clipboard.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Trip \n\ntickets"))
        t.menu(R.id.rl_sharenote)
        t.tap(t.dialog().findViewById(R.id.layoutCopy))
        val clip = (t.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.startsWith("Trip \n\ntickets"))
    }

    @Test
    fun leavingWhileTheImageShareWaitsDoesNotCrash() {
        t.open(note())
        t.menu(R.id.rl_sharenote)
        t.click(t.dialog().findViewById(R.id.layoutShareImage))
        val ok = t.dialog().findViewById<View>(R.id.tvOkFolder)
        val now = SystemClock.uptimeMillis()
        // The confirm is sent as raw touches, and the activity is destroyed straight after, while
        // the image share is still pending. The test passes as long as nothing throws.
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        t.controller.pause().stop().destroy()
        t.idle()
    }

    @Test
    fun textSizeIsStoredAndShown() {
        t.open(note())
        t.menu(R.id.rl_size)
        // Choosing row 6 stores 150 percent. The body's text size becomes middle_text_size × 1.5.
        t.choose(6)
        assertEquals(150, t.config.fontSizePercentage)
        assertEquals("150%", t.root.findViewById<TextView>(R.id.tvSize).text.toString())
        val base = t.context.resources.getDimension(R.dimen.middle_text_size)
        assertEquals(base * 1.5f, t.root.findViewById<MyEditText>(R.id.text_note_view).textSize, 0.01f)
    }

    @Test
    fun fontIsStoredAndNamed() {
        t.config.setOptionFlag(false)
        t.open(note())
        t.menu(R.id.rl_font)
        // Choosing row 2 stores font index 1, which the editor labels Exo2.
        t.choose(2)
        assertEquals(1, t.config.fontUse)
        assertEquals("Exo2", t.root.findViewById<TextView>(R.id.tvFontChoose).text.toString())
    }

    @Test
    fun formatSheetStylesAreStoredWithTheNote() {
        val id = note()
        t.open(id)
        t.menu(R.id.rl_align)
        // tvb2 sets bold2 and tvRight sets alignment 2 in the note's NoteStyle JSON.
        t.click(t.dialog().findViewById(R.id.tvb2))
        t.click(t.dialog().findViewById(R.id.tvRight))
        t.leave()
        val style = Gson().fromJson(t.stored(id).style, com.velmelix.inote.models.NoteStyle::class.java)
        assertTrue(style.bold2)
        assertEquals(2, style.alignment)
    }

    @Test
    fun noteMovesToAFolderAndShowsItsName() {
        t.config.setOptionFlag(false)
        val folder = t.db.insertFolder(Folder(0, "Work", "")).toInt()
        val id = note()
        t.open(id)
        t.menu(R.id.rl_folder)
        // The folder list loads in the background, so the test waits for the dialog to show before
        // picking from it.
        t.waitFor { t.dialog() is androidx.appcompat.app.AlertDialog && t.dialog().isShowing }
        t.choose(0)
        t.waitFor { t.root.findViewById<TextView>(R.id.tvFolderChoose).text.toString() == "Work" }
        t.leave()
        assertEquals(folder, t.stored(id).folderId)
    }

    @Test
    fun lockingCreatesThePasscodeAndLocksTheNote() {
        val id = note()
        t.open(id)
        t.menu(R.id.rl_lock, touch = true)
        val dialog = t.dialog()
        // The question, the passcode and its repeat are filled in. Confirming stores the passcode
        // in the config and lockState 1 on the note.
        dialog.findViewById<EditText>(R.id.edtQuestion).setText("blue")
        dialog.findViewById<EditText>(R.id.edtPasscode).setText("123456")
        dialog.findViewById<EditText>(R.id.edtRePasscode).setText("123456")
        t.tap(dialog.findViewById(R.id.tvOk))
        t.leave()
        assertEquals("123456", t.config.passCode)
        assertEquals(1, t.stored(id).lockState)
    }

    @Test
    fun lockedNoteOpensBehindThePasscode() {
        // A stored passcode plus lockState 1 make the editor open behind layoutLock with an unlock
        // dialog. Entering the passcode hides the lock layout.
        t.config.passCode = "123456"
        t.open(note { lockState = 1 })
        assertTrue(t.root.findViewById<android.view.View>(R.id.layoutLock).isShown)
        val dialog = t.dialog()
        dialog.findViewById<EditText>(R.id.edtFolder2).setText("123456")
        t.tap(dialog.findViewById(R.id.tvOkFolder2))
        assertFalse(t.root.findViewById<android.view.View>(R.id.layoutLock).isShown)
    }

    @Test
    fun restoreBringsBackTheStoredText() {
        t.open(note(value = "old"))
        t.type(R.id.text_note_view, "new")
        // Once confirmed, restore replaces the unsaved edit with the stored value "old".
        t.menu(R.id.rlRestore)
        t.ok()
        t.waitFor { t.text(R.id.text_note_view) == "old" }
    }

    @Test
    fun pictureFromTheGalleryIsAdded() {
        // With the permission granted, the gallery row starts an ACTION_PICK request. The URI fed
        // back as its result is stored as the note's only image.
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        val id = note()
        t.open(id)
        t.click(R.id.tvAddMedia)
        t.tap(R.id.tvChoosePhoto)
        val pick = shadowOf(t.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(t.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/7")))
        t.leave()
        assertEquals(listOf("content://media/external/images/7"), t.stored(id).images)
    }

    @Test
    fun photoFromTheCameraIsAdded() {
        grant(Manifest.permission.CAMERA)
        // An activity that resolves ACTION_IMAGE_CAPTURE must exist for the camera row to start.
        // The output URI carries the app's provider authority, and the stored path ends in .jpg.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "cam"; name = "Cam" } }
        shadowOf(t.context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        val id = note()
        t.open(id)
        t.click(R.id.tvAddMedia)
        t.tap(R.id.tvTakePhoto)
        t.idle()
        val shot = shadowOf(t.activity).nextStartedActivityForResult
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.velmelix.inote.noteios.noteiphone.provider", output.authority)
        shadowOf(t.activity).receiveResult(shot.intent, Activity.RESULT_OK, null)
        t.leave()
        assertTrue(t.stored(id).images.single().endsWith(".jpg"))
    }

    @Test
    fun imageIsDeletedFromTheNote() {
        val id = note { images = arrayListOf("/a.png", "/b.png") }
        t.open(id)
        // Deleting row 0 and confirming leaves only "/b.png".
        t.tap(row(R.id.rvImageNote, 0).findViewById(R.id.ivDeleteImage))
        t.ok()
        t.leave()
        assertEquals(listOf("/b.png"), t.stored(id).images)
    }

    @Test
    fun voiceClipIsRecordedIntoTheNote() {
        t.config.setOptionFlag(false)
        // Two clicks on tvRecord start and stop a recording and return to the editor with one
        // clip. The stored clip's path ends in .m4a.
        grant(Manifest.permission.RECORD_AUDIO)
        val id = note()
        t.open(id)
        t.click(R.id.tvAddMedia)
        t.tap(R.id.tvVoice)
        assertEquals(R.id.recordFragment, t.host.navController.currentDestination!!.id)
        val record = t.host.childFragmentManager.fragments.first { it is RecordFragment }.requireView().findViewById<TextView>(R.id.tvRecord)
        t.click(record)
        t.click(record)
        assertEquals(R.id.noteFragment, t.host.navController.currentDestination!!.id)
        assertEquals(1, t.root.findViewById<RecyclerView>(R.id.rvAudioNote).adapter!!.itemCount)
        t.leave()
        val clips: List<AudioNote> = Gson().fromJson(t.stored(id).audioJson, object : TypeToken<List<AudioNote>>() {}.type)
        assertTrue(clips.single().path.endsWith(".m4a"))
    }

    @Test
    fun voiceClipPlays() {
        val clip = java.io.File(t.context.filesDir, "clip.m4a").apply { writeText("x") }
        // Preparing takes longer than the button's 200 ms: playback starts once it is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(3000, 500))
        // The duration is 3000 ms and preparation takes 500 ms.
        t.open(note { audioJson = Gson().toJson(listOf(AudioNote(clip.path, "00:03", 1L))) })
        t.click(row(R.id.rvAudioNote, 0).findViewById(R.id.ivPlayPause))
        // After the click, the adapter marks position 0 as playing, and its player reports that it
        // is playing.
        assertTrue(t.editor.audioAdapter!!.isPlaying)
        assertEquals(0, t.editor.audioAdapter!!.playingPosition)
        assertTrue(t.editor.audioAdapter!!.player.isPlaying)
    }

    @Test
    fun voiceClipIsDeleted() {
        val clip = java.io.File(t.context.filesDir, "clip.m4a").apply { writeText("x") }
        val id = note { audioJson = Gson().toJson(listOf(AudioNote(clip.path, "00:03", 1L))) }
        t.open(id)
        // Deleting the only clip leaves audioJson as an empty string and removes the file from
        // disk.
        t.tap(row(R.id.rvAudioNote, 0).findViewById(R.id.ivDelete))
        t.ok()
        t.leave()
        assertEquals("", t.stored(id).audioJson)
        assertFalse(clip.exists())
    }

    @Test
    fun linksAreClickableWhenTheSettingIsOn() {
        // With the setting on, the body text uses LinkTouchMovement and carries one URLSpan for
        // the web address.
        t.config.clickableLinks = true
        t.open(note(value = "see https://example.com"))
        val text = t.root.findViewById<MyEditText>(R.id.text_note_view)
        assertTrue(text.movementMethod is LinkTouchMovement)
        assertEquals(1, text.text.getSpans(0, text.length(), URLSpan::class.java).size)
    }
}
