/*
 * Base class for Robolectric screen tests. open hosts the app's nav graph in a bare
 * AppCompatActivity starting at a given destination, while startMain and openInMain run the real
 * MainActivity with its own nav host. All three set activity, and open and openInMain also set
 * nav. The view lookup, tap, dialog and started helpers read those fields, so one of these methods
 * must run first. Preferences come from AppConfig for the application, and the After hook resets
 * the AppFlags switches so that theme, ads and pro state do not carry into the next test.
 */
package com.velmelix.inote.ui.setting

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.navigation.findNavController
import com.velmelix.inote.MainActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.dialogs.AppConfig
import app.notes.AppFlags
import app.notes.NotePreferences
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Shows one destination of the app's nav graph in a plain activity and acts on it with a finger. */
abstract class ScreenHarness {
    lateinit var activity: AppCompatActivity
    lateinit var nav: NavController
    /**
     * A getter, so it always returns the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val prefs: NotePreferences get() = AppConfig.getConfig(app)

    @After
    fun clearFlags() {
        // AppFlags is reached statically rather than through the per-test application, so without
        // this reset its values would carry over. setRated is not reset here, so tests that change
        // it restore it themselves.
        AppFlags.setPurpleThemeOn(false)
        AppFlags.setDarkThemeOn(false)
        AppFlags.setAdsOn(false)
        AppFlags.setProActive(false)
        AppFlags.proMode = false
    }

    fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun open(destination: Int) {
        // setup drives the activity through create, start and resume before the host is added.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        nav = host.navController
        // Overriding the start destination shows the requested screen first, with nothing beneath
        // it on the back stack.
        nav.graph = nav.navInflater.inflate(R.xml.nav_graph).apply { startDestination = destination }
        idle()
    }

    /** A connected mobile network, named as the app's network check reads it. */
    fun online() {
        // The arguments are state, type, subtype, available and connected. The type name is
        // written by reflection because newInstance takes no name.
        val info = ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true)
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info)
    }

    /** Starts the app as a launch does: MainActivity on its home screen. */
    fun startMain() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles 1.5 s of simulated time instead of the usual second before anything is checked.
        idle(1500)
    }

    /** Opens the destination through MainActivity's own navigation, from the home screen. */
    fun openInMain(destination: Int) {
        startMain()
        // MainActivity's own host; navigating from its home screen leaves home beneath the
        // destination on the back stack.
        nav = activity.findNavController(R.id.nav_host_fragment)
        nav.navigate(destination)
        idle()
    }

    /**
     * Each pair is a view id inside the dialog and the text for that EditText; an id missing from
     * the dialog fails with a null dereference.
     */
    fun Dialog.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    /**
     * Searches the whole activity window, so it finds views of whichever fragment is showing.
     */
    fun <T : View> v(id: Int): T = activity.findViewById(id)

    fun tap(id: Int) = tap(v<View>(id))

    /** A finger down and up in the middle of the view. */
    fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        // Both events hit the view's centre, and the release is stamped 20 ms after the press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        idle()
    }

    /**
     * The most recently created dialog, whether or not it is still showing.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun confirm() {
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * nextStartedActivity removes and returns the oldest start not yet read, or null when there is
     * none, so every call reads a different start.
     */
    fun started(): Intent = shadowOf(activity).nextStartedActivity
}
