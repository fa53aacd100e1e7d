/*
 * Checks a typed folder name against the stored folder titles before passing it on. A background
 * task reads every folder through folderDao and compares each title with the text in edtFolder.
 * Each match posts a name-taken toast that clears the shared canCreateFolder flag, plus a delayed
 * reset to true. A final main-thread post saves only while the flag is true. In that case it
 * dismisses the dialog, hides the keyboard and hands the typed name to onSave.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import tasks.BackgroundTasks
import app.ui.ViewIds
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.views.MyEditText
import kotlin.jvm.internal.Ref

class FolderSaveAction(
    private val activity: Activity,
    private val view: View,
    private val context: Context,
    private val canCreateFolder: Ref.BooleanRef,
    private val dialog: Dialog,
    private val onSave: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The name check runs in the background; the save is confirmed on the main thread after it
        BackgroundTasks.execute {
            val folders = folderDao(activity).getAll()
            for (folder in folders) {
                // The field is read again on each iteration, and every matching title posts its
                // own toast and reset, so duplicate titles toast more than once.
                if (folder.title == view.findViewById<MyEditText>(ViewIds.edtFolder).text.toString()) {
                    Handler(Looper.getMainLooper()).post { showNameTakenToast(activity, context, canCreateFolder) }
                    // The confirm post below has no delay, so it sees false before this reset
                    // runs; the reset lets the next tap start from true again.
                    Handler(Looper.getMainLooper()).postDelayed({ allowFolderCreation(canCreateFolder) }, 200)
                }
            }
            // Posted once the scan is done, after any match's toast, and saves only if the flag is still true.
            Handler(Looper.getMainLooper()).post { confirmFolderSave(canCreateFolder, dialog, activity, onSave, view) }
        }
    }

    companion object {
        /**
         * Clearing the flag here, ahead of the queued confirm post, is what blocks the save.
         */
        fun showNameTakenToast(activity: Activity, context: Context, canCreateFolder: Ref.BooleanRef) {
            Toast.makeText(activity, context.getString(R.string.name_taken), Toast.LENGTH_LONG).show()
            canCreateFolder.element = false
        }

        fun allowFolderCreation(canCreateFolder: Ref.BooleanRef) { canCreateFolder.element = true }

        fun confirmFolderSave(canCreateFolder: Ref.BooleanRef, dialog: Dialog, activity: Activity, onSave: (String) -> Unit, view: View) {
            // Example: a folder titled "Work" exists and "Work" is typed. The toast sets false,
            // this check finds false and does nothing, and 200 ms later the flag returns to true.
            if (canCreateFolder.element == true) {
                dialog.dismiss()
                activity.hideKeyboard()
                onSave(view.findViewById<MyEditText>(ViewIds.edtFolder).text.toString())
            }
        }
    }
}
