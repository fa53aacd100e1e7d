/*
 * Stateless helpers, exposed to Java as static methods, that build settings objects, fetch the
 * notes DAO and start store, app or share intents. The text-size helpers multiply a pixel
 * dimension by fontSizePercentage and divide by 100, e.g. a 16px base at 125 gives 20px. The
 * config extension properties below route through getConfig.
 */
package app.dialogs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import app.notes.NotePreferences
import com.simplemobiletools.notes.pro.databases.NotesDatabase
import com.simplemobiletools.notes.pro.interfaces.NotesDao
import com.velmelix.inote.noteios.noteiphone.R

/**
 * The one way in to the settings (NotePreferences over the shared "Prefs" file) and to the notes
 * database (notes and folders).
 */
object AppConfig {
    /**
     * Builds a new NotePreferences on every call; no instance is cached here.
     */
    @JvmStatic
    fun getConfig(context: Context): NotePreferences = NotePreferences(context)

    /** Text size in px of the note's text fields: the base size scaled by the chosen percentage. */
    @JvmStatic
    fun getNoteTextSize(context: Context): Float =
        context.resources.getDimension(R.dimen.middle_text_size) * getConfig(context).fontSizePercentage / 100f

    /** Text size in px of the note's title, scaled like the text. */
    @JvmStatic
    fun getTitleTextSize(context: Context): Float =
        context.resources.getDimension(R.dimen.title_text_size) * getConfig(context).fontSizePercentage / 100f

    /**
     * getInstance hands back one database per process, so every caller gets a DAO of the same
     * database.
     */
    @JvmStatic
    fun database(context: Context): NotesDao = NotesDatabase.getInstance(context).NotesDao()

    /** Android 10 and later keep shared files in scoped storage, where no storage permission is asked. */
    @JvmStatic
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** The app's store page: the Play app, else the same page on the web. */
    @JvmStatic
    fun openStore(context: Context, packageName: String) {
        try {
            // market: links resolve only when a store app is installed; otherwise startActivity
            // throws ActivityNotFoundException and the web link below is tried.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // This call sits outside the try, so a failure here reaches the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /** Opens the app when it is installed, else its store page. */
    @JvmStatic
    fun openAppOrStore(context: Context, packageName: String) {
        // Null when the package is not installed or has no launcher activity, which sends the user
        // to the store instead.
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) context.startActivity(launch) else openStore(context, packageName)
    }

    @JvmStatic
    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
        context.startActivity(Intent.createChooser(send, null))
    }
}

val Context.config: NotePreferences get() = AppConfig.getConfig(this)

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so read this only
 * while attached.
 */
val Fragment.config: NotePreferences get() = AppConfig.getConfig(requireContext())
