/*
 * Covers the settings screen and the themes, backup and remove-ads screens it leads to. Each
 * screen is opened through ScreenHarness, either alone in a bare activity or inside MainActivity.
 * Most tests set preferences or AppFlags first, open the screen and tap with real touch events.
 * They then read back NotePreferences, the current destination, the latest dialog or toast, or the
 * intent the activity started. Backup and restore go through the notes database and the shadow
 * content resolver, and settle waits for their asynchronous completion.
 */
package com.velmelix.inote.ui.setting

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialogs.AppConfig
import app.notes.AppFlags
import app.notes.NotePreferences
import com.example.iaplibrary.IapManager
import com.example.iaplibrary.model.IapModel
import com.google.gson.Gson
import com.simplemobiletools.notes.pro.models.Note
import com.suke.widget.SwitchButton
import com.velmelix.inote.MainActivity
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : ScreenHarness() {
    // --- Settings screen ---

    private fun switchStores(id: Int, read: (NotePreferences) -> Boolean) {
        // Reads the stored flag, taps the switch once, and expects both the preference and the
        // switch's checked state to be flipped, so the check works from either starting value.
        open(R.id.settingFragment)
        val before = read(prefs)
        tap(id)
        assertEquals(!before, read(prefs))
        assertEquals(!before, v<SwitchButton>(id).isChecked)
    }

    /**
     * Each test pairs a light-look switch id with the preference that switch is expected to write.
     */
    @Test fun checklistItemsAtTop() = switchStores(R.id.checklist_done_light3) { it.addNewChecklistItemsTop }
    @Test fun autoSave() = switchStores(R.id.check_auto_light) { it.autoSave }
    @Test fun lineWrap() = switchStores(R.id.check_one_line_light) { it.enableLineWrap }
    @Test fun hideHint() = switchStores(R.id.check_hint_light) { it.hideHint }
    @Test fun clickableLinks() = switchStores(R.id.check_make_link_light) { it.clickableLinks }
    @Test fun moveUndoneChecklistItems() = switchStores(R.id.checklist_done_light) { it.moveUndoneChecklistItems }
    @Test fun checklistLine() = switchStores(R.id.checklist_done_light2) { it.checklistLine }

    @Test
    fun fullScreenIsStoredUnderTheKeyItIsReadFrom() = switchStores(R.id.check_full_light) { it.fullScreen }

    @Test
    fun showsStoredValuesInTheDarkLook() {
        // Stored before open, so the screen reads these values while building its views.
        prefs.autoSave = false
        prefs.hideHint = true
        prefs.darkMode = 0
        AppFlags.setDarkThemeOn(true)
        open(R.id.settingFragment)
        // In the dark look the light switches are hidden, and their dark counterparts carry the
        // stored values.
        assertEquals(View.GONE, v<View>(R.id.check_hint_light).visibility)
        assertTrue(v<SwitchButton>(R.id.check_hint_dark).isChecked)
        assertFalse(v<SwitchButton>(R.id.check_auto_dark).isChecked)
        assertTrue(v<RadioButton>(R.id.dark_on).isChecked)
        assertEquals(Color.BLACK, (v<View>(R.id.root_setting).background as ColorDrawable).color)
    }

    @Test
    fun showsThePurpleLook() {
        // darkMode 3 together with the purple flag gives the purple look; the light radio must
        // stay unchecked.
        prefs.darkMode = 3
        AppFlags.setPurpleThemeOn(true)
        open(R.id.settingFragment)
        assertEquals(View.VISIBLE, v<View>(R.id.check_auto_dark).visibility)
        assertFalse(v<RadioButton>(R.id.light_on).isChecked)
        assertEquals(Color.WHITE, v<TextView>(R.id.tv_dark).currentTextColor)
    }

    @Test
    fun englishSwitchStoresTheKeyMainActivityReads() {
        // Enabled first; the test expects the switch to ask for confirmation in an AlertDialog.
        prefs.canEditEnglish = true
        open(R.id.settingFragment)
        tap(R.id.check_useEL_light)
        // The app closes itself 100 ms after the answer: the clock is not moved on from here.
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.useEnglish)
    }

    @Test
    fun locksTheAppWithANewPasscode() {
        openInMain(R.id.settingFragment)
        tap(R.id.check_lock_light)
        // Answer, passcode and matching repeat are filled before OK; the code, the answer and the
        // lock flag must all reach the preferences.
        dialog().fill(R.id.edtQuestion to "blue", R.id.edtPasscode to "123456", R.id.edtRePasscode to "123456")
        tap(dialog().findViewById<View>(R.id.tvOk))
        assertEquals("123456", prefs.passCode)
        assertEquals("blue", prefs.questionPass)
        assertTrue(prefs.onPass)
    }

    @Test
    fun changesThePasscode() {
        prefs.passCode = "111111"
        open(R.id.settingFragment)
        tap(R.id.rl_change)
        // The old code first, then the new code in both edtRePasscode and edtQuestion2, which on
        // this dialog take the new code and its repeat.
        dialog().fill(R.id.edtPasscode to "111111", R.id.edtRePasscode to "222222", R.id.edtQuestion2 to "222222")
        tap(dialog().findViewById<View>(R.id.tvOk))
        assertEquals("222222", prefs.passCode)
    }

    @Test
    fun recoversThePasscodeByTheAnswer() {
        prefs.passCode = "111111"
        prefs.questionPass = "blue"
        open(R.id.settingFragment)
        tap(R.id.rl_change2)
        dialog().fill(R.id.edtQuestion to "blue")
        tap(dialog().findViewById<View>(R.id.tvOk))
        // The toast must reveal the stored code once the answer matches.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("111111"))
    }

    @Test
    fun choosesTheDateFormat() {
        open(R.id.settingFragment)
        tap(R.id.rlDate)
        // The fourth option is expected to store the ISO-style year-month-day pattern.
        dialog().findViewById<RadioButton>(R.id.change_date_time_dialog_radio_four).performClick()
        confirm()
        assertEquals("yyyy-MM-dd", prefs.dateFormat)
    }

    @Test
    fun rateRowOpensTheRateDialog() {
        open(R.id.settingFragment)
        tap(R.id.rate_app)
        assertTrue(dialog().isShowing)
    }

    @Test
    fun feedbackRowWritesAMail() {
        open(R.id.settingFragment)
        tap(R.id.rl_feedback)
        assertEquals("mailto", started().data?.scheme ?: started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)
    }

    @Test
    fun sharesTheApp() {
        open(R.id.settingFragment)
        tap(R.id.share)
        // Unwraps a chooser's EXTRA_INTENT when there is one, otherwise uses the started intent
        // itself.
        val send = started().let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))
    }

    @Test
    fun opensTheStorePage() {
        open(R.id.settingFragment)
        tap(R.id.rl_update)
        assertTrue(started().data.toString().endsWith("details?id=" + app.packageName))
    }

    @Test
    fun moreAppsCardAsksFirst() {
        open(R.id.settingFragment)
        tap(R.id.ads_all)
        // Only checks that a dialog is shown before anything leaves the app.
        assertTrue(dialog().isShowing)
    }

    @Test
    fun privacyPolicyAndBack() {
        open(R.id.settingFragment)
        tap(R.id.privacy_app)
        assertEquals(R.id.policyFragment, nav.currentDestination!!.id)
        assertTrue(v<TextView>(R.id.tvPolicy).isShown)
        assertEquals(app.getString(R.string.sc_policy_body), v<TextView>(R.id.tvPolicy).text.toString())
        tap(R.id.back_privacy)
        assertEquals(R.id.settingFragment, nav.currentDestination!!.id)
    }

    @Test
    fun goesToThemesBackupAndRemoveAds() {
        // Each row gets a fresh activity through open, so every navigation starts from the
        // settings screen.
        for ((row, destination) in listOf(
            R.id.clickThemes to R.id.themesFragment,
            R.id.rlSync to R.id.syncFragment,
            R.id.iap_click to R.id.removeAdFragment
        )) {
            open(R.id.settingFragment)
            tap(row)
            assertEquals(destination, nav.currentDestination!!.id)
        }
    }

    @Test
    fun ratedUserReachesThemesWhenNoAdIsReady() {
        // The harness does not clear this flag, so finally resets it even when the assertion
        // fails.
        AppFlags.setRated(true)
        try {
            openInMain(R.id.settingFragment)
            tap(R.id.clickThemes)
            // An extra idle lets the screen's delayed navigation run.
            idle()
            assertEquals(R.id.themesFragment, nav.currentDestination!!.id)
        } finally {
            AppFlags.setRated(false)
        }
    }

    @Test
    fun turningTheScreenDuringTheAdDelayLeavesNoCrash() {
        AppFlags.setRated(true)
        try {
            openInMain(R.id.settingFragment)
            // performClick instead of tap, so no idle runs before recreate and the delayed step is
            // still pending when the activity is rebuilt.
            v<View>(R.id.clickThemes).performClick()
            activity.recreate()
            idle() // the old screen's delayed step runs here, on a fragment no longer attached
        } finally {
            AppFlags.setRated(false)
        }
    }

    @Test
    fun backGoesHomeWhenAdsAreOn() {
        // With ads on, the back row is expected to lead to the home screen.
        AppFlags.setAdsOn(true)
        openInMain(R.id.settingFragment)
        tap(R.id.ll_back)
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }

    // --- Themes ---

    @Test
    fun choosesDarkLightAndAuto() {
        open(R.id.themesFragment)
        // Each row writes its own darkMode value (dark 0, light 1, auto 2), so the last tap leaves
        // the auto radio checked.
        for ((row, mode) in listOf(R.id.clickDark to 0, R.id.clickLight to 1, R.id.clickAuto to 2)) {
            tap(row)
            assertEquals(mode, prefs.darkMode)
        }
        assertTrue(v<RadioButton>(R.id.chooseAuto).isChecked)
    }

    @Test
    fun purpleThemeOfferStaysLockedWhenNoAdLoads() {
        // Reward still locked, light mode stored and a network online, so the offer dialog is
        // expected to try for an ad.
        prefs.unlockReward = false
        prefs.darkMode = 1
        online()
        open(R.id.themesFragment)
        tap(R.id.clickTim)
        tap(dialog().findViewById<View>(R.id.tvOkReward))
        assertTrue(AppFlags.isProActive()) // an ad was asked for
        // With no ad loaded, the stored mode stays light and the dark flag stays off.
        assertEquals(1, prefs.darkMode)
        assertFalse(AppFlags.isDarkTheme())
    }

    @Test
    fun purpleThemeWithoutAdsIsChosenAtOnceAndKeptAtTheNextStart() {
        // With setOptionFlag false, the purple row is expected to apply at once, without the
        // reward dialog.
        prefs.setOptionFlag(false)
        open(R.id.themesFragment)
        tap(R.id.clickTim)
        assertEquals(3, prefs.darkMode)
        assertTrue(v<RadioButton>(R.id.chooseTim).isChecked)
        AppFlags.setPurpleThemeOn(false) // a new process
        // A fresh MainActivity must bring purple back from darkMode 3 alone.
        startMain()
        assertTrue(AppFlags.isPurpleThemeOn())
        assertEquals(Color.WHITE, v<TextView>(R.id.tvMain).currentTextColor)
    }

    @Test
    fun themesFullScreenSwitchTakesTheWholeScreen() {
        open(R.id.themesFragment)
        tap(R.id.checkFullLight)
        assertTrue(prefs.fullScreen)
        startMain()
        // Checked on the window of the newly started MainActivity, which must honour the stored
        // fullScreen preference.
        assertNotEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // --- Backup ---

    private fun backupName(time: Long) =
        "BackUpNoteIos_" + SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date(time)) + ".json"

    /**
     * Only the title is set; every other field keeps Note's defaults.
     */
    private fun note(title: String) = Note().apply { this.title = title }

    private fun notes(): List<Note> = AppConfig.database(app).getNotes()

    /** Lets the notes helper's background work and its main-thread callback finish. */
    private fun settle(done: () -> Boolean) {
        // Up to 50 rounds of 100 ms simulated time and 50 ms real sleep. It returns silently on
        // timeout and leaves the assertions to fail.
        repeat(50) {
            idle(100)
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun backsUpAllNotesAsJsonInDocuments() {
        AppConfig.database(app).insertOrUpdate(note("one"))
        AppConfig.database(app).insertOrUpdate(note("two"))
        open(R.id.syncFragment)
        val resolver = shadowOf(activity.contentResolver)
        val out = ByteArrayOutputStream()
        // The resolver numbers inserted rows from 1.
        val uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1)
        // Writes to that uri land in out, so the JSON the screen saves can be read back.
        resolver.registerOutputStream(uri, out)
        tap(R.id.rlSync)
        settle { out.size() > 0 }
        val saved = Gson().fromJson(out.toString(), Array<Note>::class.java).map { it.title }
        assertTrue(saved.containsAll(listOf("one", "two")))
        // The stored count must equal the number of notes written.
        assertEquals(saved.size, prefs.numberSync)
        // The last insert's ContentValues show the folder and file name the backup asked for.
        val values = resolver.insertStatements.last().contentValues
        assertEquals(Environment.DIRECTORY_DOCUMENTS, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The name is derived from the stored timeSync, formatted to the second.
        assertEquals(backupName(prefs.timeSync), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(uri.toString(), prefs.backupUri)
    }

    @Test
    fun aBackupRowTheMediaStoreRefusesIsReportedAsAFailure() {
        // A media provider whose insert returns null, so creating the backup row fails.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        open(R.id.syncFragment)
        tap(R.id.rlSync)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.unknown_error_occurred), ShadowToast.getTextOfLatestToast())
        // A failed backup must leave the last-backup time unset.
        assertEquals(0L, prefs.timeSync)
    }

    @Test
    fun showsTheLastBackup() {
        val time = 1_700_000_000_000L
        prefs.timeSync = time
        prefs.numberSync = 3
        // A file named as backupName gives for the stored time, placed in public Documents, so the
        // screen finds an existing last backup.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
        File(dir, backupName(time)).writeText("[]")
        open(R.id.syncFragment)
        assertEquals(View.VISIBLE, v<View>(R.id.rlFile).visibility)
        assertEquals(backupName(time), v<TextView>(R.id.tv1).text.toString())
        assertTrue(v<TextView>(R.id.numberSync).text.endsWith(" 3"))
        assertTrue(v<TextView>(R.id.tvCheckSync).text.contains("2023"))
    }

    @Test
    fun restoresNotesFromAPickedFileUnderNewIds() {
        AppConfig.database(app).insertOrUpdate(note("kept"))
        val keptId = notes().single { it.title == "kept" }.id
        val backup = File(app.cacheDir, "backup.json")
        // The restored note reuses the kept note's id, so the test can check that restore assigns
        // a new id rather than overwriting.
        backup.writeText(Gson().toJson(listOf(note("restored").apply { id = keptId })))
        open(R.id.syncFragment)
        tap(R.id.rlImport)
        // The import row is expected to start a picker for result. Answering it with RESULT_OK and
        // the file's uri hands the backup to the screen.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        settle { notes().any { it.title == "restored" } }
        val restored = notes().single { it.title == "restored" }
        assertNotEquals(keptId, restored.id)
        assertEquals("kept", notes().single { it.id == keptId }.title)
    }

    @Test
    fun sharesTheLastBackup() {
        prefs.backupUri = "content://media/external/file/9"
        open(R.id.syncFragment)
        tap(R.id.ivShareBackup)
        // The share is expected to go through a chooser; the !! fails the test if EXTRA_INTENT is
        // missing.
        val send = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse(prefs.backupUri), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    // --- Remove ads ---

    @Test
    fun showsThePrices() {
        open(R.id.removeAdFragment)
        // Both labels come straight from AppFlags.
        assertEquals(AppFlags.lowPriceLabel, v<TextView>(R.id.price_piap).text.toString())
        assertEquals(AppFlags.highPriceLabel, v<TextView>(R.id.price_piap_fake).text.toString())
    }

    @Test
    fun buyingAsksTheBillingStandInWhichAnswersUnpaid() {
        online()
        openInMain(R.id.removeAdFragment)
        tap(R.id.btn_buy)
        // Neither the no-network toast nor the retry toast may be the latest one.
        assertFalse(ShadowToast.getTextOfLatestToast() in listOf("No internet", "Try agian"))
        assertTrue(prefs.pu)
        assertFalse(AppFlags.proMode)
    }

    @Test
    fun aPurchaseTurnsAdsOffAndRestarts() {
        open(R.id.removeAdFragment)
        // Reports a removead purchase to IapManager, as billing would after a successful buy.
        IapManager.setPurchasedForTest(IapModel("removead", null))
        idle()
        // A purchase must clear pu, turn proMode on, start MainActivity again and finish the
        // current activity.
        assertFalse(prefs.pu)
        assertTrue(AppFlags.proMode)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertTrue(activity.isFinishing)
    }
}
