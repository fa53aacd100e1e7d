/*
 * Exercises the passcode screen as the nav graph's start destination in a themed plain activity.
 * Before setup, a FragmentFactory replaces every destination other than PassCodeFragment with an
 * empty Fragment, so navigation is judged only by the controller's current destination id. The
 * stored passcode and recovery answer go into the activity's config before the graph is set, so
 * the screen has them when it is created. Digits go in through the keypad buttons' click
 * listeners, while Cancel, Forgot and the dialog's OK receive real touch events.
 */
package com.velmelix.inote.ui.passcode

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.dialogs.config
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.customview.PassCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The lock screen, shown as its navigation destination; the screens it leads to are blank here. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w400dp-h800dp") // room for the whole keypad
class PassCodeFragmentTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var nav: NavController
    private lateinit var fragment: PassCodeFragment
    /**
     * A getter, so every use looks the view up again in the fragment's current layout.
     */
    private val passCodeView get() = fragment.requireView().findViewById<PassCodeView>(R.id.passCodeView)

    @Before
    fun open() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        // Must be installed before setup, because the fragment manager uses its factory for every
        // fragment it creates by class name, including those the NavHostFragment instantiates.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == PassCodeFragment::class.java.name) PassCodeFragment() else Fragment()
        }
        activity = controller.setup().get()
        // Written before the graph is attached, so the screen sees this code and answer when it is
        // built.
        activity.config.passCode = "123456"
        activity.config.questionPass = "Rex"
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        nav = host.navController
        // Starting at the lock screen makes it the first and only destination on the back stack.
        nav.graph = nav.navInflater.inflate(R.xml.nav_graph).apply { startDestination = R.id.passCodeFragment }
        idle()
        fragment = host.childFragmentManager.primaryNavigationFragment as PassCodeFragment
    }

    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun enter(code: String) {
        // Index i holds button i's id, so each character's offset from '0' picks its button; a
        // non-digit character would index out of range.
        val ids = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)
        code.forEach { fragment.requireView().findViewById<View>(ids[it - '0']).performClick() }
        // Lets whatever the final digit posts run before the assertions.
        idle()
    }

    /** A finger press and release (the press-scale listeners react to touches). */
    private fun tap(view: View) {
        // Idles before and after, so earlier posts are done and anything the release posts has run
        // before the checks.
        idle()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun theRightCodeUnlocksToHome() {
        enter("123456")
        // Only the destination id is checked, since the home screen is an empty Fragment here.
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun theRightCodeInsideAFolderLeadsToTheFoldersScreen() {
        // A nonzero folder id changes where a correct code is expected to lead.
        activity.config.idFolder = 3
        enter("123456")
        assertEquals(R.id.exitFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aWrongCodeIsClearedAndTheScreenStaysLocked() {
        enter("654321")
        // Read straight from the custom view; an empty string shows that the six wrong digits were
        // dropped.
        assertEquals("", passCodeView.mPassCode.toString())
        assertEquals(R.id.passCodeFragment, nav.currentDestination!!.id)
    }

    @Test
    fun cancelDeletesTheLastDigitThenClosesTheApp() {
        enter("12")
        tap(fragment.requireView().findViewById(R.id.tvCancel))
        // The first Cancel removes only the last digit.
        assertEquals("1", passCodeView.mPassCode.toString())
        tap(fragment.requireView().findViewById(R.id.tvCancel))
        // The second Cancel empties the code; the third, on an empty code, is expected to finish
        // the activity.
        tap(fragment.requireView().findViewById(R.id.tvCancel))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forgotOpensTheRecoveryDialogThatTellsTheCode() {
        tap(fragment.requireView().findViewById(R.id.tvForgot))
        val dialog = ShadowDialog.getLatestDialog()
        // A lower-case answer against the stored "Rex", so the recovery check is expected to
        // ignore case.
        dialog.findViewById<EditText>(R.id.edtQuestion).setText("rex")
        tap(dialog.findViewById<TextView>(R.id.tvOk))
        assertEquals("Passcode :123456", ShadowToast.getTextOfLatestToast())
    }
}
