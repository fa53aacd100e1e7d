/*
 * Exercises the passcode dialog in its create, change and forgot modes, which are chosen by a
 * style string, and also the separate unlock dialog. show() keeps the three values the save
 * callback receives in saved. fill() types into fields by id, and ok() taps OK and then idles so
 * posted work and toasts land. A refusal is read from the latest toast while the dialog stays
 * open.
 */
package app.dialogs

import android.app.Dialog
import app.dialogs.DialogTestSupport.activity
import app.dialogs.DialogTestSupport.idle
import app.dialogs.DialogTestSupport.tap
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasscodeDialogTest {
    private val activity = activity()
    private val config = AppConfig.getConfig(activity)
    /**
     * Stays null until the save callback fires, so a null value shows that nothing was handed on.
     */
    private var saved: List<String>? = null

    private fun show(style: String): Dialog {
        // The callback's three arguments are kept in call order; the successful create test finds
        // them as passcode, repeat and answer.
        NoteDialogs.showCreatePassDialog(activity, activity, style, { a, b, c -> saved = listOf(a, b, c) }, {})
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Typing goes through the decor view, so any field id in the dialog's layout can be reached.
     */
    private fun Dialog.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> DialogTestSupport.type(window!!.decorView, id, text) }

    private fun Dialog.ok() {
        tap(findViewById(R.id.tvOk))
        idle()
    }

    @Test
    fun createHandsOnPasscodeRepeatAndAnswer() {
        val dialog = show("create_new_pass")
        dialog.fill(R.id.edtQuestion to "blue", R.id.edtPasscode to "123456", R.id.edtRePasscode to "123456")
        dialog.ok()
        assertEquals(listOf("123456", "123456", "blue"), saved)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun createRejectsMismatchAndEmptyAnswer() {
        val dialog = show("create_new_pass")
        dialog.fill(R.id.edtQuestion to "blue", R.id.edtPasscode to "123456", R.id.edtRePasscode to "654321")
        dialog.ok()
        assertEquals(activity.getString(R.string.no_match), ShadowToast.getTextOfLatestToast())
        // The passcode field still holds 123456, so only the answer and the repeat change. The
        // pair now matches, which leaves the empty answer as the only reason to refuse.
        dialog.fill(R.id.edtQuestion to "", R.id.edtRePasscode to "123456")
        dialog.ok()
        assertEquals(activity.getString(R.string.must_empty), ShadowToast.getTextOfLatestToast())
        assertNull(saved)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun changeStoresTheNewPasscodeOnlyAfterTheOldOne() {
        config.passCode = "111111"
        config.questionPass = "blue"
        val dialog = show("change_pass")
        // A wrong old passcode (999999 against the stored 111111) must leave the stored passcode
        // untouched.
        dialog.fill(R.id.edtPasscode to "999999", R.id.edtRePasscode to "222222", R.id.edtQuestion2 to "222222")
        dialog.ok()
        assertEquals(activity.getString(R.string.old_correct), ShadowToast.getTextOfLatestToast())
        assertEquals("111111", config.passCode)
        // Only the old-passcode field changes; the new values typed earlier are still in their
        // fields.
        dialog.fill(R.id.edtPasscode to "111111")
        dialog.ok()
        assertEquals("222222", config.passCode)
        assertEquals("blue", config.questionPass)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forgotShowsThePasscodeForTheRightAnswerOnly() {
        config.passCode = "123456"
        config.questionPass = "Blue"
        val dialog = show("forgot_pass")
        dialog.fill(R.id.edtQuestion to "red")
        dialog.ok()
        assertEquals(activity.getString(R.string.the_ans), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // The stored answer is "Blue" and the typed one is "blue", so the check passes regardless
        // of letter case.
        dialog.fill(R.id.edtQuestion to "blue")
        dialog.ok()
        assertEquals("Passcode :123456", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unlockPassesOnlyWithTheStoredPasscode() {
        config.passCode = "123456"
        var unlocked = 0
        NoteDialogs.showPassDialog(activity, activity, { unlocked++ }, {})
        val dialog = ShadowDialog.getLatestDialog()
        dialog.fill(R.id.edtFolder2 to "000000")
        tap(dialog.findViewById(R.id.tvOkFolder2))
        assertEquals(0, unlocked)
        dialog.fill(R.id.edtFolder2 to "123456")
        tap(dialog.findViewById(R.id.tvOkFolder2))
        assertEquals(1, unlocked)
    }
}
