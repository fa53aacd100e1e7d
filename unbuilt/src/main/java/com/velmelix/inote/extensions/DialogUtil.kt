/*
 * Builds and wires the app's dialogs and bottom sheets: a folder-name dialog, a passcode dialog
 * with three modes chosen by a string, a passcode check, a text-style sheet and an image-picker
 * sheet. Each show method inflates a layout, restyles it when ThemeHelper reports dark mode,
 * attaches click handlers and shows it, with keyboard focus posted to the main looper after a
 * delay. Validation happens inside the OK handlers, which read the typed text, query stored
 * folders or passcodes, and then either show a Toast and keep the dialog open or persist the
 * change and report it through the caller's callback. The style sheet changes the caller's
 * NoteStyle in place and repaints its buttons through the four paint helpers at the top, calling
 * back after every tap. Both bottom sheets register a lifecycle observer that dismisses them when
 * the supplied Lifecycle reaches ON_DESTROY.
 */
package com.velmelix.inote.extensions

import app.dialogs.AppConfig

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmelix.inote.models.Folder
import com.velmelix.inote.models.FolderNameAndFilePath
import com.velmelix.inote.models.FolderNameAndImageNumber
import com.velmelix.inote.models.ImageFolder
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.models.Password
import com.velmelix.inote.noteios.noteiphone.R
import com.notekit.core.extensions.clickWithDebounce
import app.dialogs.config
import com.notekit.core.extensions.onDelayedClick
import com.notekit.core.extensions.onSafeClick
import com.notekit.core.theme.ThemeHelper
import com.simplemobiletools.commons.extensions.applyColorFilter
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import kotlinx.android.synthetic.main.dialog_create_folder.view.*
import kotlinx.android.synthetic.main.dialog_create_pass.view.*
import kotlinx.android.synthetic.main.dialog_pass.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; every method keeps its state in locals captured by the click lambdas,
 * so each call gets its own dialog and nothing is shared between calls.
 */
object DialogUtil {
    /**
     * Paints a middle segment of a segmented control: the selected state gets the highlight
     * background with white text, otherwise background and text follow the theme. Every branch
     * sets both background and text colour, so calling it again with the opposite flag fully
     * undoes the previous call.
     */
    fun applyToggleColor(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setBackgroundColor(Color.parseColor("#E4B645"))
            view.setTextColor(Color.WHITE)
        } else if (ThemeHelper.isDarkMode()) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundColor(Color.parseColor("#2c2c2e"))
        } else {
            view.setBackgroundColor(Color.parseColor("#f2f1f6"))
            view.setTextColor(Color.BLACK)
        }
    }

    /**
     * Same three-way rule as applyToggleColor, but with drawables that have a rounded end edge,
     * for the last button in a row; the shape comes from the drawable, not from a plain colour.
     */
    fun applyEndRadius(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_end_yellow)
        } else if (ThemeHelper.isDarkMode()) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_end_while2)
        } else {
            view.setBackgroundResource(R.drawable.bg_radius_end_while)
            view.setTextColor(Color.BLACK)
        }
    }

    // Highlights the selected alignment segment (0 = left, 1 = center, 2 = right)
    fun applySegmentStyle(view: View, context: Context, noteStyle: NoteStyle) {
        // Each branch repaints the background and icon tint of all three segments, so a repaint
        // after a tap clears the previous highlight; an alignment outside 0 to 2 matches no branch
        // and leaves the views untouched.
        if (noteStyle.alignment == 1) {
            // The centre segment has square ends, so it takes a plain colour, while the outer two
            // take rounded start or end drawables.
            view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#E4B645"))
            // In dark mode every icon is tinted white; in light mode only the selected icon is
            // white and the others are black, so the selected icon stays readable on the
            // highlight.
            if (ThemeHelper.isDarkMode()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while2)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while2)
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while)
            }
        }
        // Right selected: a tap on tvRight sets alignment to 2 and lands here, which gives tvRight
        // the rounded-end highlight and resets tvLeft and tvCenter to the theme colours.
        if (noteStyle.alignment == 2) {
            view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_yellow)
            if (ThemeHelper.isDarkMode()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while2)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#2c2c2e"))
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#f2f1f6"))
            }
        }
        // Left selected mirrors the right case, using the rounded-start highlight on tvLeft.
        if (noteStyle.alignment == 0) {
            view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_yellow)
            if (ThemeHelper.isDarkMode()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#2c2c2e"))
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while2)
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#f2f1f6"))
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while)
            }
        }
    }

    /**
     * First-button counterpart of applyEndRadius, using rounded-start drawables; in the style
     * sheet it paints the bold toggle of the second row.
     */
    fun applyStartRadius(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_start_yellow)
        } else if (ThemeHelper.isDarkMode()) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_start_while2)
        } else {
            view.setBackgroundResource(R.drawable.bg_radius_start_while)
            view.setTextColor(Color.BLACK)
        }
    }

    /**
     * Asks for a new folder name, rejects a name equal to an existing folder title, and otherwise
     * stores the folder before calling onSave with the name. The comparison is exact, so with a
     * folder titled Work, typing Work shows the Toast and keeps the dialog open, while work is
     * accepted; an empty name is not rejected here.
     */
    fun Context.showDialogFolder(activity: Activity, onSave: (String) -> Unit) {
        // Written only by the OK handler and read right after; it carries nothing from one tap to
        // the next.
        var isNameAvailable = true
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_create_folder, null)

        // Not cancelable, so the back button and taps outside do not close it; in this method only
        // the Cancel and OK handlers dismiss it.
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogLayout)
            .setCancelable(false)
            .create()

        // A transparent window background means only the layout's own background is visible around
        // the content.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Posted before show(), but it runs on the main thread no sooner than 400 ms later, by
        // which time the synchronous show() below has attached the dialog's window.
        Handler(Looper.getMainLooper()).postDelayed({
            activity.showKeyboard(dialogLayout.edtFolder)
        }, 400)

        if (!alertDialog.isShowing) alertDialog.show()

        // Restyling after show() still takes effect because the views are already inflated; the ?.
        // calls skip any view that resolves to null.
        if (ThemeHelper.isDarkMode()) {
            dialogLayout.root_dl?.setBackgroundResource(R.drawable.background_dialog_dark)
            dialogLayout.tvTitleFolder?.setTextColor(Color.WHITE)
            dialogLayout.tvTitleFolder2?.setTextColor(Color.WHITE)
            dialogLayout.edtFolder?.setTextColor(Color.WHITE)
            dialogLayout.view1_dl?.setBackgroundColor(Color.parseColor("#626262"))
            dialogLayout.view2_dl?.setBackgroundColor(Color.parseColor("#626262"))
            dialogLayout.edtFolder.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogLayout.edtFolder.setHintTextColor(Color.parseColor("#464648"))
        }

        dialogLayout.tvCancelFolder.clickWithDebounce(500L) {
            alertDialog.dismiss()
        }

        // Reads every stored folder on each tap, so the check also sees folders created after the
        // dialog opened.
        dialogLayout.tvOkFolder.clickWithDebounce(500L) {
            val nameFolder = dialogLayout.edtFolder.text.toString()
            isNameAvailable = AppConfig.database(context).getAll().none { it.title == nameFolder }
            if (!isNameAvailable) {
                Toast.makeText(this@showDialogFolder, "This folder name is already taken", Toast.LENGTH_SHORT).show()
            } else {
                // The folder is inserted before onSave runs, so the callback can already read it
                // back; the dialog closes only on this success path.
                AppConfig.database(context).insertFolder(Folder(0, nameFolder, ""))
                onSave(nameFolder)
                activity.hideKeyboard()
                alertDialog.dismiss()
            }
        }
    }

    /**
     * One dialog for three flows picked by style: forgot_pass collects a security question and
     * answer, create_new_pass stores a new passcode, and change_pass replaces an existing one. The
     * style relabels and hides fields before showing and also picks the validation branch on OK.
     * Any other style leaves the layout as inflated, shows no keyboard and makes OK do nothing,
     * since the when has no else branch.
     */
    fun Context.showDialogPassword(
        activity: Activity,
        style: String,
        onSave: (question: String, question2: String, pin: String) -> Unit,
        onCancel: () -> Unit
    ) {
        // Set only in the create_new_pass branch, from the passcodes stored at the time of the
        // tap.
        var isPassTaken = false
        val dialogBinding = LayoutInflater.from(this).inflate(R.layout.dialog_create_pass, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Dark styling is applied here before show(), while the folder dialog applies it after;
        // either order affects the same inflated views.
        if (ThemeHelper.isDarkMode()) {
            dialogBinding.root_dl.setBackgroundResource(R.drawable.background_dialog_dark)
            dialogBinding.tvTitle.setTextColor(Color.WHITE)
            dialogBinding.view1_dl.setBackgroundColor(Color.parseColor("#626262"))
            dialogBinding.view2_dl.setBackgroundColor(Color.parseColor("#626262"))
            dialogBinding.edtQuestion.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogBinding.edtQuestion2.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogBinding.edtPasscode.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogBinding.edtRePasscode.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogBinding.edtQuestion.setTextColor(Color.WHITE)
            dialogBinding.edtQuestion2.setTextColor(Color.WHITE)
            dialogBinding.edtPasscode.setTextColor(Color.WHITE)
            dialogBinding.edtRePasscode.setTextColor(Color.WHITE)
            dialogBinding.edtQuestion.setHintTextColor(Color.parseColor("#464648"))
            dialogBinding.edtQuestion2.setHintTextColor(Color.parseColor("#464648"))
            dialogBinding.edtPasscode.setHintTextColor(Color.parseColor("#464648"))
            dialogBinding.edtRePasscode.setHintTextColor(Color.parseColor("#464648"))
        }

        // In this mode, the two passcode fields are passed to beGone, and the keyboard goes to the
        // question field.
        if (style == "forgot_pass") {
            dialogBinding.tvTitle.text = getString(com.velmelix.inote.noteios.noteiphone.R.string.forgot_pass)
            dialogBinding.edtPasscode?.let { it.beGone() }
            dialogBinding.edtRePasscode?.let { it.beGone() }
            Handler(Looper.getMainLooper()).postDelayed({
                activity.showKeyboard(dialogBinding.edtQuestion)
            }, 400)
        }

        // create_new_pass keeps the layout as inflated and only moves focus to the first passcode
        // field.
        if (style == "create_new_pass") {
            Handler(Looper.getMainLooper()).postDelayed({
                activity.showKeyboard(dialogBinding.edtPasscode)
            }, 400)
        }

        // change_pass reuses the text fields under new hints, hides edtQuestion and shows
        // edtQuestion2, so the OK branch below must read them by these new roles.
        if (style == "change_pass") {
            dialogBinding.tvTitle.text = getString(com.velmelix.inote.noteios.noteiphone.R.string.change_pass)
            dialogBinding.edtPasscode.hint = getString(com.velmelix.inote.noteios.noteiphone.R.string.old_pass)
            dialogBinding.edtRePasscode.hint = getString(com.velmelix.inote.noteios.noteiphone.R.string.new_passcode)
            dialogBinding.edtQuestion2.hint = getString(com.velmelix.inote.noteios.noteiphone.R.string.confirm_passcode)
            dialogBinding.edtQuestion.beGone()
            dialogBinding.edtQuestion2.beVisible()
            Handler(Looper.getMainLooper()).postDelayed({
                activity.showKeyboard(dialogBinding.edtPasscode)
            }, 400)
        }

        // All field changes above happen before show(), so the dialog first appears with the
        // labels of its mode.
        if (!dialog.isShowing) dialog.show()

        // onCancel runs before dismiss, while the dialog is still showing, and the keyboard is
        // hidden first.
        dialogBinding.tvCancel.clickWithDebounce(300L) {
            activity.hideKeyboard()
            onCancel()
            dialog.dismiss()
        }

        // Every branch reports a failure with a Toast and leaves the dialog open so the user can
        // correct the input.
        dialogBinding.tvOk.clickWithDebounce(300L) {
            when (style) {
                "forgot_pass" -> {
                    val question = dialogBinding.edtQuestion.text.toString()
                    val question2 = dialogBinding.edtQuestion2.text.toString()
                    // Checks run in order and stop at the first failure; the question and the
                    // answer must each be unique among stored questions, compared exactly. For
                    // example, a stored answer blue rejects a new answer blue under any question.
                    if (question.isEmpty()) {
                        Toast.makeText(this@showDialogPassword, "The question cannot be left blank", Toast.LENGTH_SHORT).show()
                    } else if (question2.isEmpty()) {
                        Toast.makeText(this@showDialogPassword, "The answer cannot be left blank", Toast.LENGTH_SHORT).show()
                    } else if (questionDAO.getAllQuestion().any { it.question == question }) {
                        Toast.makeText(this@showDialogPassword, "This question is already taken", Toast.LENGTH_SHORT).show()
                    } else if (questionDAO.getAllQuestion().any { it.answer == question2 }) {
                        Toast.makeText(this@showDialogPassword, "This answer is already taken", Toast.LENGTH_SHORT).show()
                    } else {
                        // The answer goes in the second argument and the pin is empty; this branch
                        // stores nothing itself, so saving is left to onSave.
                        onSave(question, question2, "")
                        activity.hideKeyboard()
                    }
                }
                "create_new_pass" -> {
                    val pin = dialogBinding.edtPasscode.text.toString()
                    val rePin = dialogBinding.edtRePasscode.text.toString()
                    // The order decides which message appears: with pin 1_2 and rePin 9, the
                    // underscore message is shown rather than the mismatch.
                    if (pin.isEmpty() || rePin.isEmpty()) {
                        Toast.makeText(this@showDialogPassword, "Passcode can't be blank", Toast.LENGTH_SHORT).show()
                    } else if (pin.contains("_") || rePin.contains("_")) {
                        Toast.makeText(this@showDialogPassword, "Passcode not allowed characters '_'", Toast.LENGTH_SHORT).show()
                    } else if (pin == rePin) {
                        // Uniqueness is checked only after the two entries match, against every
                        // stored passcode.
                        isPassTaken = passwordDAO.getAllPass().any { it.password == pin }
                        if (isPassTaken) {
                            Toast.makeText(this@showDialogPassword, "This passcode is already taken", Toast.LENGTH_SHORT).show()
                        } else {
                            // Stored with the your_pass string as its second field and an empty
                            // third field; the pin reaches onSave only after the insert.
                            passwordDAO.insertPass(Password(pin, getString(com.velmelix.inote.noteios.noteiphone.R.string.your_pass), ""))
                            onSave("", "", pin)
                            activity.hideKeyboard()
                        }
                    } else {
                        Toast.makeText(this@showDialogPassword, "Passcode does not match", Toast.LENGTH_SHORT).show()
                    }
                }
                "change_pass" -> {
                    // The fields as relabelled above: edtPasscode holds the old passcode,
                    // edtRePasscode the new one and edtQuestion2 its confirmation.
                    val oldPass = dialogBinding.edtPasscode.text.toString()
                    val newPass = dialogBinding.edtRePasscode.text.toString()
                    val rePass = dialogBinding.edtRePasscode.text.toString()
                    val confirmPass = dialogBinding.edtQuestion2.text.toString()

                    // All three fields must be non-empty. After that, the new passcode and its
                    // confirmation have to match each other.
                    if (oldPass.isEmpty() || newPass.isEmpty() || rePass.isEmpty() || confirmPass.isEmpty()) {
                        Toast.makeText(this@showDialogPassword, "Passcode can't be blank", Toast.LENGTH_SHORT).show()
                    } else if (rePass == confirmPass) {
                        // The old passcode must equal a stored one exactly; the row is then
                        // fetched again with first, so with duplicates only the first matching row
                        // is changed.
                        if (passwordDAO.getAllPass().any { it.password == oldPass }) {
                            val passwordRow = passwordDAO.getAllPass().first { it.password == oldPass }
                            // Changes the fetched row and writes it back with updatePass. This is
                            // the only branch that dismisses the dialog itself, and onSave
                            // receives three empty strings.
                            passwordRow.password = rePass
                            passwordDAO.updatePass(passwordRow)
                            onSave("", "", "")
                            activity.hideKeyboard()
                            dialog.dismiss()
                            Toast.makeText(this@showDialogPassword, "Change pass success", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@showDialogPassword, "This passcode is wrong", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@showDialogPassword, "Passcode does not match", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Unlock prompt: OK succeeds when the typed text equals any stored passcode, then calls onSave
     * and dismisses; a wrong entry shows a Toast and keeps the dialog open. An empty entry passes
     * only if an empty passcode is stored.
     */
    fun Context.showDialogPasscode(activity: Activity, onSave: () -> Unit, onCancel: () -> Unit) {
        val dialogBinding = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Same delayed focus as the folder dialog, applied to this layout's input field.
        Handler(Looper.getMainLooper()).postDelayed({
            activity.showKeyboard(dialogBinding.edtFolder2)
        }, 400)

        if (!dialog.isShowing) dialog.show()

        if (ThemeHelper.isDarkMode()) {
            dialogBinding.root_dl2?.setBackgroundResource(R.drawable.background_dialog_dark)
            dialogBinding.tvTitleFolder2?.setTextColor(Color.WHITE)
            dialogBinding.tvTitleFolder22?.setTextColor(Color.WHITE)
            dialogBinding.edtFolder2?.setTextColor(Color.WHITE)
            dialogBinding.view1_dl2?.setBackgroundColor(Color.parseColor("#626262"))
            dialogBinding.view2_dl2?.setBackgroundColor(Color.parseColor("#626262"))
            dialogBinding.edtFolder2.setBackgroundResource(R.drawable.background_edt_dialog_drak)
            dialogBinding.edtFolder2.setHintTextColor(Color.parseColor("#464648"))
        }

        // onCancel runs before dismiss, while the dialog is still attached.
        dialogBinding.tvCancelFolder2.clickWithDebounce(500L) {
            onCancel()
            dialog.dismiss()
        }

        dialogBinding.tvOkFolder2.clickWithDebounce(500L) {
            val pin = dialogBinding.edtFolder2.text.toString()
            // Reads all stored passcodes on every tap, so a passcode stored after the dialog
            // opened is also accepted.
            if (passwordDAO.getAllPass().any { it.password == pin }) {
                onSave()
                dialog.dismiss()
            } else {
                Toast.makeText(this@showDialogPasscode, "This password is wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows a formatting sheet bound to the caller's NoteStyle. Each toggle flips one field of
     * that same object, repaints its own button and passes the object to onClickTitle, so the
     * caller sees every change as it happens and the sheet has no save step. The image grid
     * buttons instead write config.imageGird and call onGirdImage.
     */
    fun showBottomSelectSheet(
        noteStyle: NoteStyle,
        context: Context,
        lifecycle: Lifecycle,
        onClickTitle: (NoteStyle) -> Unit,
        onGirdImage: () -> Unit
    ) {
        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
        val bottomLayout = LayoutInflater.from(context).inflate(R.layout.bottom_select_sheet, null)
        dialog.setContentView(bottomLayout)

        val behavior = dialog.behavior
        // Starts fully expanded so every control is visible without dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (ThemeHelper.isDarkMode()) {
            bottomLayout.findViewById<TextView>(R.id.tvFormat)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvFormat2)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvFormat1)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvFormat3)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvFormat4)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<ImageView>(R.id.close_bottom2)?.setImageResource(R.drawable.ic_close_dialog2)
            bottomLayout.findViewById<RelativeLayout>(R.id.rootBottomSheet)?.setBackgroundResource(R.drawable.bg_radius_top_22)
        }

        // The flags are OR-ed into the existing paint flags, so these labels preview their own
        // effect without dropping flags already set.
        bottomLayout.findViewById<TextView>(R.id.tvs1)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        bottomLayout.findViewById<TextView>(R.id.tvs2)?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        bottomLayout.findViewById<TextView>(R.id.tvu1)?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        bottomLayout.findViewById<TextView>(R.id.tvu2)?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        // Initial paint of the first row from noteStyle. Each click handler below must use the
        // same helper as here so shape and colour stay consistent; for example tvs1 uses
        // end-radius drawables both here and on tap.
        applyEndRadius(noteStyle.strike1, bottomLayout.findViewById(R.id.tvs1))
        applyToggleColor(noteStyle.underline1, bottomLayout.findViewById(R.id.tvu1))
        applyToggleColor(noteStyle.italic1, bottomLayout.findViewById(R.id.tvi1))

        // Only the value 2 selects Small; every other stored value, including the 1 written by
        // Large, paints Large as selected.
        if (context.config.imageGird == 2) {
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            // In dark mode these text colours are overwritten by the branch just below.
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)

            if (ThemeHelper.isDarkMode()) {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            } else {
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            }
        } else {
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)

            if (ThemeHelper.isDarkMode()) {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            } else {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            }
        }

        // Writes the setting first, so onGirdImage can read the new value, then repaints both
        // buttons the same way as the initial paint.
        bottomLayout.findViewById<TextView>(R.id.tvSmall)?.onSafeClick(200L) {
            context.config.imageGird = 2
            onGirdImage()
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)
            if (ThemeHelper.isDarkMode()) {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            } else {
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            }
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
        }

        // Mirror of the Small handler, with the value 1 and the highlight on tvLarge.
        bottomLayout.findViewById<TextView>(R.id.tvLarge)?.onSafeClick(200L) {
            context.config.imageGird = 1
            onGirdImage()
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)
            if (ThemeHelper.isDarkMode()) {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            } else {
                bottomLayout.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            }
            bottomLayout.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
        }

        // Toggle pattern shared by every style button: flip the flag, repaint with the new value,
        // then call onClickTitle with the changed object. For example, italic1 false becomes true,
        // tvi1 takes the highlight, and the caller receives a NoteStyle with italic1 true.
        bottomLayout.findViewById<TextView>(R.id.tvi1)?.onSafeClick(300L) {
            when (noteStyle.italic1) {
                true -> {
                    noteStyle.italic1 = false
                    applyToggleColor(false, bottomLayout.findViewById(R.id.tvi1))
                }
                false -> {
                    noteStyle.italic1 = true
                    applyToggleColor(true, bottomLayout.findViewById(R.id.tvi1))
                }
            }
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<TextView>(R.id.tvu1)?.onSafeClick(300L) {
            when (noteStyle.underline1) {
                true -> {
                    noteStyle.underline1 = false
                    applyToggleColor(false, bottomLayout.findViewById(R.id.tvu1))
                }
                false -> {
                    noteStyle.underline1 = true
                    applyToggleColor(true, bottomLayout.findViewById(R.id.tvu1))
                }
            }
            onClickTitle(noteStyle)
        }
        // The strike button sits at the end of the row, so it repaints with applyEndRadius rather
        // than applyToggleColor.
        bottomLayout.findViewById<TextView>(R.id.tvs1)?.onSafeClick(300L) {
            when (noteStyle.strike1) {
                true -> {
                    noteStyle.strike1 = false
                    applyEndRadius(false, bottomLayout.findViewById(R.id.tvs1))
                }
                false -> {
                    noteStyle.strike1 = true
                    applyEndRadius(true, bottomLayout.findViewById(R.id.tvs1))
                }
            }
            onClickTitle(noteStyle)
        }

        // The second row runs bold, italic, underline, strike and is painted start, middle,
        // middle, end to match the segment shapes.
        applyStartRadius(noteStyle.bold2, bottomLayout.findViewById(R.id.tvb2))
        applyToggleColor(noteStyle.italic2, bottomLayout.findViewById(R.id.tvi2))
        applyToggleColor(noteStyle.underline2, bottomLayout.findViewById(R.id.tvu2))
        applyEndRadius(noteStyle.strike2, bottomLayout.findViewById(R.id.tvs2))

        // Bold is the first segment of the row, hence applyStartRadius in both states.
        bottomLayout.findViewById<TextView>(R.id.tvb2)?.onSafeClick(300L) {
            when (noteStyle.bold2) {
                true -> {
                    noteStyle.bold2 = false
                    applyStartRadius(false, bottomLayout.findViewById(R.id.tvb2))
                }
                false -> {
                    noteStyle.bold2 = true
                    applyStartRadius(true, bottomLayout.findViewById(R.id.tvb2))
                }
            }
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<TextView>(R.id.tvi2)?.onSafeClick(300L) {
            when (noteStyle.italic2) {
                true -> {
                    noteStyle.italic2 = false
                    applyToggleColor(false, bottomLayout.findViewById(R.id.tvi2))
                }
                false -> {
                    noteStyle.italic2 = true
                    applyToggleColor(true, bottomLayout.findViewById(R.id.tvi2))
                }
            }
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<TextView>(R.id.tvu2)?.onSafeClick(300L) {
            when (noteStyle.underline2) {
                true -> {
                    noteStyle.underline2 = false
                    applyToggleColor(false, bottomLayout.findViewById(R.id.tvu2))
                }
                false -> {
                    noteStyle.underline2 = true
                    applyToggleColor(true, bottomLayout.findViewById(R.id.tvu2))
                }
            }
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<TextView>(R.id.tvs2)?.onSafeClick(300L) {
            when (noteStyle.strike2) {
                true -> {
                    noteStyle.strike2 = false
                    applyEndRadius(false, bottomLayout.findViewById(R.id.tvs2))
                }
                false -> {
                    noteStyle.strike2 = true
                    applyEndRadius(true, bottomLayout.findViewById(R.id.tvs2))
                }
            }
            onClickTitle(noteStyle)
        }

        // This paints the alignment control once from the stored value. Each alignment tap then
        // sets alignment and repaints all three segments.
        applySegmentStyle(bottomLayout, context, noteStyle)

        // Alignment taps call applySegmentStyle rather than a toggle helper, because choosing one
        // segment must also clear the other two.
        bottomLayout.findViewById<ImageView>(R.id.tvLeft)?.onSafeClick(300L) {
            noteStyle.alignment = 0
            applySegmentStyle(bottomLayout, context, noteStyle)
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<ImageView>(R.id.tvCenter)?.onSafeClick(300L) {
            noteStyle.alignment = 1
            applySegmentStyle(bottomLayout, context, noteStyle)
            onClickTitle(noteStyle)
        }
        bottomLayout.findViewById<ImageView>(R.id.tvRight)?.onSafeClick(300L) {
            noteStyle.alignment = 2
            applySegmentStyle(bottomLayout, context, noteStyle)
            onClickTitle(noteStyle)
        }

        // Close only dismisses; the style changes have already reached the caller through
        // onClickTitle.
        bottomLayout.findViewById<FrameLayout>(R.id.close_bottom)?.onDelayedClick(500L) {
            dialog.dismiss()
        }

        // Close the sheet together with its owner
        lifecycle.addObserver(object : LifecycleObserver {
            // Uses the annotation-based observer API; the method runs when the lifecycle
            // dispatches ON_DESTROY and acts on the captured dialog.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dialog.dismiss()
            }
        })

        // Listeners and the observer are attached before show(), so no tap can arrive before its
        // handler exists.
        if (!dialog.isShowing) dialog.show()
    }

    /**
     * Shows an image-picker sheet whose content is filled by LoadImagesCoroutine on a
     * Dispatchers.Default coroutine; this method returns right after showing the sheet. The lists
     * and maps created here are passed to that coroutine, and OK hands listFilePath itself to
     * onSave, so the caller gets whatever that list holds at the moment of the tap.
     */
    fun showBottomSelectImage(context: Context, lifecycle: Lifecycle, onSave: (ArrayList<String>) -> Unit) {
        var imageUrl = arrayListOf<String>()
        var listFilePath = arrayListOf<String>()

        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
        var bottomLayout = LayoutInflater.from(context).inflate(R.layout.bottom_choose_image, null)
        dialog.setContentView(bottomLayout)
        if (ThemeHelper.isDarkMode()) {
            bottomLayout.findViewById<RelativeLayout>(R.id.rootChooseImage)?.setBackgroundResource(R.drawable.bg_radius_top_22)
        }

        // These collections exist only for this call and are shared with LoadImagesCoroutine;
        // nothing else in this method reads them.
        val listImageFolder = arrayListOf<ImageFolder>()
        val mapFolderImage = hashMapOf<String, FolderNameAndImageNumber>()
        val mapFolderFilePath = hashMapOf<String, FolderNameAndFilePath>()

        // Launched on a background dispatcher, so showing the sheet does not wait for the load to
        // finish.
        CoroutineScope(Dispatchers.Default).launch {
            LoadImagesCoroutine(context, mapFolderImage, listImageFolder, mapFolderFilePath, imageUrl, listFilePath, bottomLayout)
        }

        bottomLayout.findViewById<TextView>(R.id.tvCancel)?.clickWithDebounce(500L) {
            dialog.dismiss()
        }

        // If the list is still empty, onSave receives the empty list and the sheet closes all the
        // same.
        bottomLayout.findViewById<TextView>(R.id.tvOk)?.clickWithDebounce(500L) {
            onSave(listFilePath)
            dialog.dismiss()
        }

        // Close the sheet together with its owner
        lifecycle.addObserver(object : LifecycleObserver {
            // Same ON_DESTROY dismissal as in the style sheet, acting on this picker's dialog.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dialog.dismiss()
            }
        })

        // Shown after the load was launched, so the sheet can appear before its content is ready.
        if (!dialog.isShowing) dialog.show()
    }
}
