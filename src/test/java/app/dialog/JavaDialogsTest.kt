/*
 * Drives the app's dialogs under Robolectric and checks what each one stores or hands back. Each
 * test builds a dialog on a test activity and takes it as the latest shown dialog. It then sets
 * its views, clicks or taps, and asserts on callback results, AppConfig values or the next started
 * intent. The config is read through the same AppConfig that the dialogs write to.
 */
package app.dialog

import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import app.dialogs.AppConfig
import app.dialogs.DialogTestSupport.activity
import app.dialogs.DialogTestSupport.idle
import app.dialogs.DialogTestSupport.tap
import app.notes.AppFlags
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JavaDialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and config
     * handle.
     */
    private val activity = activity()
    private val config = AppConfig.getConfig(activity)

    /**
     * lock 0 gives an unlocked note and 1 a locked one, as the two delete tests use them.
     */
    private fun note(lock: Int) = Note().apply { title = "Shopping"; value = "milk"; path = "/notes/a.txt"; lockState = lock }

    /**
     * Answers the delete confirmation: the checkbox state set here is what the dialog passes to
     * its callback once the positive button is clicked.
     */
    private fun confirmDelete(checked: Boolean) {
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.findViewById<CheckBox>(R.id.delete_note_checkbox)!!.isChecked = checked
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun deleteAsksThenHandsOnTheFileChoice() {
        // Sets the flag to false before the dialog opens, so the answer of true comes from the
        // checkbox set in confirmDelete.
        AppFlags.setDeleteFileToo(false)
        val answers = ArrayList<Boolean>()
        DeleteNoteDialog(activity, note(0), { answers.add(it) }, {})
        confirmDelete(true)
        assertEquals(listOf(true), answers)
    }

    @Test
    fun deleteOfALockedNoteAsksThePasscodeFirst() {
        AppFlags.setDeleteFileToo(false)
        // The stored code equals the code typed next, so the passcode dialog lets the delete
        // prompt through.
        config.passCode = "123456"
        val answers = ArrayList<Boolean>()
        DeleteNoteDialog(activity, note(1), { answers.add(it) }, {})
        val pass = ShadowDialog.getLatestDialog()
        pass.findViewById<EditText>(R.id.edtFolder2).setText("123456")
        tap(pass.findViewById(R.id.tvOkFolder2))
        // Passing the code sets AppFlags.passcodeEntered before the delete prompt appears.
        assertTrue(AppFlags.passcodeEntered)
        confirmDelete(false)
        assertEquals(listOf(false), answers)
    }

    /**
     * Picks the star by position, stars 1 to 5: rate(3) taps ids[2], which is three_star_dl. It
     * then confirms, checks that the dialog closed and returns the intent it started.
     */
    private fun rate(stars: Int): Intent {
        RateDialog {}.createDialog(activity)
        val dialog = ShadowDialog.getLatestDialog()
        val ids = intArrayOf(R.id.one_star_dl, R.id.two_star_dl, R.id.three_star_dl, R.id.four_star_dl, R.id.five_star_dl)
        tap(dialog.findViewById(ids[stars - 1]))
        tap(dialog.findViewById(R.id.btn_yes_dl))
        assertFalse(dialog.isShowing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun fiveStarsOpenTheStoreAndMarkRated() {
        val intent = rate(5)
        // Five stars lead to the store page for this package.
        assertEquals("market://details?id=" + activity.packageName, intent.data.toString())
        assertTrue(config.rateApp)
    }

    @Test
    fun fewerStarsOpenTheFeedbackMail() {
        val intent = rate(3)
        // Three stars lead to a SENDTO intent on a mailto address instead of the store.
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto", intent.data!!.scheme)
        // Both branches mark the app as rated.
        assertTrue(config.rateApp)
    }

    @Test
    fun dateFormatAndClockAreStored() {
        var done = 0
        DateFormatDialog(activity) { done++ }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioButton>(R.id.change_date_time_dialog_radio_four)!!.isChecked = true
        dialog.findViewById<CheckBox>(R.id.change_date_time_dialog_24_hour)!!.isChecked = false
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("yyyy-MM-dd", config.dateFormat)
        assertFalse(config.use24HourFormat)
        assertEquals(1, done)
    }

    @Test
    fun rewardLoadingDialogClosesItselfAndClearsTheFlag() {
        config.setRewardLoading(true)
        val dialog = ProgressDialogHelper().createDialog(activity)
        assertTrue(dialog.isShowing)
        // Advances the clock 12.5 s, so the dialog's own timer has run and dismissed it.
        idle(12_500)
        assertFalse(dialog.isShowing)
        // The default of true in getBoolean makes a missing key fail, so this passes only when
        // false was written under reward_loading.
        assertFalse(config.prefs.getBoolean("reward_loading", true))
    }

    @Test
    fun loadingDialogClosesItselfAndClearsTheFlag() {
        config.setProgressShowing(true)
        val dialog = ProgressDialog().createDialog(activity)
        assertTrue(dialog.isShowing)
        // The same check for the plain loading dialog, after 5.5 s, under progress_showing.
        idle(5_500)
        assertFalse(dialog.isShowing)
        assertFalse(config.prefs.getBoolean("progress_showing", true))
    }
}
