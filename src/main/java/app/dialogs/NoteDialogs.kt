/*
 * Builds and shows the app's modal dialogs and bottom sheets: passcode setup and entry, reward
 * prompts, folder naming, image picking, note text formatting and share options. Each show
 * function inflates its own layout, wraps it in an AlertDialog or a BottomSheetDialog, restyles it
 * from the AppFlags theme flags and wires its buttons to the caller's callbacks and to dismiss().
 * Dialogs that take typed input post a 400 ms delayed keyboard request, so focus is asked for only
 * after show() has run. The formatting sheet edits the passed NoteStyle in place and writes grid
 * and scale choices straight to AppConfig. The shareAsText field carries the share choice from one
 * opening of the share dialog to the next.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.daimajia.easing.elastic.ElasticStrings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmelix.inote.extensions.LoadImagesCoroutine
import com.velmelix.inote.models.ImageLocal
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.views.MyEditText

import extensions.DialogUtils
import com.simplemobiletools.commons.extensions.applyColorFilter
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.simplemobiletools.commons.extensions.showKeyboard

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.notes.AppFlags

import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Holds no state except shareAsText. Its functions create and touch views, so callers run them on
 * the main thread.
 */
object NoteDialogs  {
    /**
     * A single value for the whole process. showShareNoteDialog reads it to pick the initial icons
     * and updates it as soon as a row is tapped, so the last tap carries over to the next opening.
     * It starts as true, which means text.
     */
    var shareAsText = true

    /**
     * Shows the passcode dialog in one of three modes chosen by style: "forgot_pass",
     * "create_new_pass" or "change_pass".
     */
    fun showCreatePassDialog(
        context: Context,
        activity: Activity,
        style: String,
        onSave: (String, String, String) -> Unit,
        onCancel: () -> Unit // Callback for cancellation
    ) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView. Every lookup below goes through this view, not through the dialog.
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_create_pass), null)

        // Not cancelable, so back and outside taps do nothing. tvCancel and tvOk are the only ways
        // out, and onCancel is reached only through tvCancel.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        // A transparent window background leaves only the layout's own root background visible,
        // whether it is tinted or replaced below.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Настройка отображения диалогового окна
        if(AppFlags.isPurpleThemeOn()){
            // Purple theme: the root keeps its layout drawable but is tinted with color_dark3, and
            // the dividers, field backgrounds, text and hints are recoloured. Dark is only checked
            // in the else, so this branch wins when both flags are set.
            view.findViewById<RelativeLayout>(R.id.root_dl).backgroundTintList =  ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.color_dark3))
            view.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
            view.findViewById<View>(R.id.view1_dl).setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<View>(R.id.view2_dl).setBackgroundColor(Color.parseColor("#3E3943"))

            view.findViewById<MyEditText>(R.id.edtQuestion).setBackgroundResource(R.drawable.background_edt_dialog_drak)
            view.findViewById<MyEditText>(R.id.edtQuestion2).setBackgroundResource(R.drawable.background_edt_dialog_drak)
            view.findViewById<MyEditText>(R.id.edtPasscode).setBackgroundResource(R.drawable.background_edt_dialog_drak)
            view.findViewById<MyEditText>(R.id.edtRePasscode).setBackgroundResource(R.drawable.background_edt_dialog_drak)

            view.findViewById<MyEditText>(R.id.edtQuestion).setTextColor(Color.WHITE)
            view.findViewById<MyEditText>(R.id.edtQuestion2).setTextColor(Color.WHITE)
            view.findViewById<MyEditText>(R.id.edtPasscode).setTextColor(Color.WHITE)
            view.findViewById<MyEditText>(R.id.edtRePasscode).setTextColor(Color.WHITE)

            view.findViewById<MyEditText>(R.id.edtQuestion).setHintTextColor( Color.parseColor("#464648"))
            view.findViewById<MyEditText>(R.id.edtQuestion2).setHintTextColor( Color.parseColor("#464648"))
            view.findViewById<MyEditText>(R.id.edtPasscode).setHintTextColor( Color.parseColor("#464648"))
            view.findViewById<MyEditText>(R.id.edtRePasscode).setHintTextColor( Color.parseColor("#464648"))

        } else {
            // The dark theme replaces the root drawable instead of tinting it and uses a lighter
            // divider colour; the field styling matches the purple branch. With neither flag set,
            // the layout's own light styling is kept.
            if(AppFlags.isDarkThemeOn()){
                view.findViewById<RelativeLayout>(R.id.root_dl).setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
                view.findViewById<View>(R.id.view1_dl).setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<View>(R.id.view2_dl).setBackgroundColor(Color.parseColor("#626262"))

                view.findViewById<MyEditText>(R.id.edtQuestion).setBackgroundResource(R.drawable.background_edt_dialog_drak)
                view.findViewById<MyEditText>(R.id.edtQuestion2).setBackgroundResource(R.drawable.background_edt_dialog_drak)
                view.findViewById<MyEditText>(R.id.edtPasscode).setBackgroundResource(R.drawable.background_edt_dialog_drak)
                view.findViewById<MyEditText>(R.id.edtRePasscode).setBackgroundResource(R.drawable.background_edt_dialog_drak)

                view.findViewById<MyEditText>(R.id.edtQuestion).setTextColor(Color.WHITE)
                view.findViewById<MyEditText>(R.id.edtQuestion2).setTextColor(Color.WHITE)
                view.findViewById<MyEditText>(R.id.edtPasscode).setTextColor(Color.WHITE)
                view.findViewById<MyEditText>(R.id.edtRePasscode).setTextColor(Color.WHITE)

                view.findViewById<MyEditText>(R.id.edtQuestion).setHintTextColor( Color.parseColor("#464648"))
                view.findViewById<MyEditText>(R.id.edtQuestion2).setHintTextColor( Color.parseColor("#464648"))
                view.findViewById<MyEditText>(R.id.edtPasscode).setHintTextColor( Color.parseColor("#464648"))
                view.findViewById<MyEditText>(R.id.edtRePasscode).setHintTextColor( Color.parseColor("#464648"))
            }

        }

        // Инициализация UI для диалогового окна
        if(style == "forgot_pass"){
            // Forgot-pass mode swaps in its own title and hides the passcode pair, so edtQuestion
            // is the field that gets focus.
            view.findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.forgot_pass)

            view.findViewById<MyEditText>(R.id.edtPasscode)?.let { it.beGone() }
            view.findViewById<MyEditText>(R.id.edtRePasscode)?.let { it.beGone() }

            // Открытие клавиатуры для поля ввода
            Handler(Looper.getMainLooper()).postDelayed({
                // The post runs 400 ms later, after dialog.show() further down in this method, so
                // the keyboard is requested for a field that is already showing.
                showQuestionKeyboard(activity, view)
            }, 400.toLong())
        }
        // Create mode keeps the layout's title, hints and field visibility as they are and only
        // focuses the first passcode field.
        if(style == "create_new_pass"){
            // Открытие клавиатуры для поля ввода
            Handler(Looper.getMainLooper()).postDelayed({
                showPasscodeKeyboard(activity, view)
            }, 400.toLong())
        }


        // Change mode gives the fields new roles: edtPasscode takes the old passcode,
        // edtRePasscode the new one and edtQuestion2 the confirmation, and edtQuestion is hidden.
        // Keep these roles in line with what the submit handler reads from each field.
        if(style == "change_pass"){
            view.findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.change_pass)
            view.findViewById<MyEditText>(R.id.edtPasscode).hint = context.getString(R.string.old_pass)
            view.findViewById<MyEditText>(R.id.edtRePasscode).hint = context.getString(R.string.new_passcode)
            view.findViewById<MyEditText>(R.id.edtQuestion2).hint = context.getString(R.string.confirm_passcode)

            view.findViewById<MyEditText>(R.id.edtQuestion).beGone()
            view.findViewById<MyEditText>(R.id.edtQuestion2).beVisible()



            // The same 400 ms delayed focus, placed on edtPasscode, which holds the old passcode
            // in this mode.
            Handler(Looper.getMainLooper()).postDelayed({
                showPasscodeFocusAlt(activity, view)
            }, 400.toLong())
        }

        // Показать диалоговое окно
        if (!dialog.isShowing) {
            // Shown after the mode setup. A style matching none of the three strings arrives here
            // with the layout defaults and no keyboard request.
            dialog.show()
        }

        // Cancel hides the keyboard first, then notifies the caller, then dismisses.
        view.findViewById<TextView>(R.id.tvCancel).setPressScaleListener(300) {
            activity.hideKeyboard()
            onCancel() // Call the cancel callback
            dialog.dismiss()
        }

        // OK runs the dialog's own submit (PasscodeDialogSubmit): each mode checks the fields it
        // shows and hands on (passcode, re-entered passcode, answer).
        view.findViewById<TextView>(R.id.tvOk).setPressScaleListener(300,
            PasscodeDialogSubmit(style, view, onSave, activity, dialog, Ref.BooleanRef(), context))
    }
    /**
     * Delayed-focus helper for forgot-pass mode. It looks up edtQuestion from the dialog view when
     * the post runs.
     */
    @JvmStatic
    private fun showQuestionKeyboard(activity: Activity, view: View) {
        val edtQuestion = view.findViewById<MyEditText>(R.id.edtQuestion)
        activity.showKeyboard(edtQuestion)
    }
    /**
     * Delayed-focus helper for create mode, aimed at the first passcode field.
     */
    @JvmStatic
    private fun showPasscodeKeyboard(activity: Activity, view: View) {
        val edtPasscode = view.findViewById<MyEditText>(R.id.edtPasscode)
        activity.showKeyboard(edtPasscode)
    }
    /**
     * Targets the same field as showPasscodeKeyboard; change mode uses this one, where edtPasscode
     * is the old-passcode input.
     */
    @JvmStatic
    private fun showPasscodeFocusAlt(activity: Activity, view: View) {
        val edtOldPasscode = view.findViewById<MyEditText>(R.id.edtPasscode)
        activity.showKeyboard(edtOldPasscode)
    }

    /**
     * Yes/no prompt: tvOkReward calls onViewReward and closes, and tvCancelReward closes without
     * any callback. The dialog is not cancelable, so one of the two buttons has to be pressed.
     */
    fun showViewRewardDialog(context: Context,onViewReward: () -> Unit) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_view_reward), null)

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Показать диалоговое окно
        if (!dialog.isShowing) {
            // Shown before theming. The restyling below still takes effect because it edits the
            // same inflated view that the dialog displays.
            dialog.show()
        }

        // Настройка отображения диалогового окна
        if (AppFlags.isPurpleThemeOn()) {
            // The theming lookups use safe calls, so a layout that lacks one of these ids skips
            // that step instead of throwing.
            view.findViewById<RelativeLayout>(R.id.root_dl_rw)?.backgroundTintList =  ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.color_dark3))
            view.findViewById<TextView>(R.id.tvTitleFolder_rw)?.setTextColor(Color.WHITE)
            view.findViewById<View>(R.id.view1_dl_rw)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<View>(R.id.view2_dl_rw)?.setBackgroundColor(Color.parseColor("#3E3943"))
        } else {
            if(AppFlags.isDarkThemeOn()){
                view.findViewById<RelativeLayout>(R.id.root_dl_rw)?.setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitleFolder_rw)?.setTextColor(Color.WHITE)
                view.findViewById<View>(R.id.view1_dl_rw)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<View>(R.id.view2_dl_rw)?.setBackgroundColor(Color.parseColor("#626262"))
            }

        }
        // Инициализация UI для диалогового окна
        view.findViewById<TextView>(R.id.tvCancelReward).setPressScaleListener(500) {
            // Closes without a callback, so the caller is not told that the prompt was declined.
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvOkReward).setPressScaleListener(500){
            // onViewReward runs before dismiss(), while the dialog is still showing.
            onViewReward()
            dialog.dismiss()
        }
    }

    /**
     * Same flow as showViewRewardDialog but with the dialog_view_reward2 layout. It looks up the
     * same ids, so that layout must define tvCancelReward and tvOkReward.
     */
    fun showViewRewardDialog2(
        context: Context,
        onViewReward: () -> Unit,
    ) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_view_reward2), null)

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Показать диалоговое окно
        if (!dialog.isShowing) {
            dialog.show()
        }

        // Настройка отображения диалогового окна
        if (AppFlags.isPurpleThemeOn()) {
            view.findViewById<RelativeLayout>(R.id.root_dl_rw)?.backgroundTintList =  ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.color_dark3))
            view.findViewById<TextView>(R.id.tvTitleFolder_rw)?.setTextColor(Color.WHITE)
            view.findViewById<View>(R.id.view1_dl_rw)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<View>(R.id.view2_dl_rw)?.setBackgroundColor(Color.parseColor("#3E3943"))
        } else {
            if(AppFlags.isDarkThemeOn()){
                view.findViewById<RelativeLayout>(R.id.root_dl_rw)?.setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitleFolder_rw)?.setTextColor(Color.WHITE)
                view.findViewById<View>(R.id.view1_dl_rw)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<View>(R.id.view2_dl_rw)?.setBackgroundColor(Color.parseColor("#626262"))
            }

        }
        // Инициализация UI для диалогового окна
        view.findViewById<TextView>(R.id.tvCancelReward).setPressScaleListener(500) {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvOkReward).setPressScaleListener(500){
            onViewReward()
            dialog.dismiss()
        }
    }

    /**
     * Asks for the stored passcode and calls onSave only when the trimmed input equals AppConfig's
     * passCode. Empty or wrong input leaves the dialog open for another try, and tvCancelFolder2
     * calls onCancel and closes.
     */
    fun showPassDialog(
        context: Context,
        activity: Activity,
        onSave: () -> Unit,
        onCancel: () -> Unit // Callback for cancellation
    ) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_pass), null)

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Открытие клавиатуры для поля ввода
        Handler(Looper.getMainLooper()).postDelayed({
            // Posted before show() below, but the 400 ms delay makes it run after the dialog is
            // showing.
            showFolder2Keyboard(activity, view)
        }, 400.toLong())

        // Показать диалоговое окно
        if (!dialog.isShowing) {
            dialog.show()
        }

        // Настройка отображения диалогового окна
        if(AppFlags.isPurpleThemeOn()){
            // Purple tint with color_dark3, and both title lines, the input and the dividers are
            // recoloured. The dark branch uses a drawable for the root and a lighter divider
            // colour instead.
            view.findViewById<RelativeLayout>(R.id.root_dl2)?.backgroundTintList =  ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.color_dark3))
            view.findViewById<TextView>(R.id.tvTitleFolder2)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvTitleFolder22)?.setTextColor(Color.WHITE)
            view.findViewById<MyEditText>(R.id.edtFolder2)?.setTextColor(Color.WHITE)
            view.findViewById<View>(R.id.view1_dl2)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<View>(R.id.view2_dl2)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<MyEditText>(R.id.edtFolder2).setBackgroundResource(R.drawable.background_edt_dialog_drak)
            view.findViewById<MyEditText>(R.id.edtFolder2).setHintTextColor( Color.parseColor("#464648"))


        } else {

            if(AppFlags.isDarkThemeOn()){
                view.findViewById<RelativeLayout>(R.id.root_dl2)?.setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitleFolder2)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvTitleFolder22)?.setTextColor(Color.WHITE)
                view.findViewById<MyEditText>(R.id.edtFolder2)?.setTextColor(Color.WHITE)
                view.findViewById<View>(R.id.view1_dl2)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<View>(R.id.view2_dl2)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<MyEditText>(R.id.edtFolder2).setBackgroundResource(R.drawable.background_edt_dialog_drak)
                view.findViewById<MyEditText>(R.id.edtFolder2).setHintTextColor( Color.parseColor("#464648"))
            }

        }

        view.findViewById<TextView>(R.id.tvCancelFolder2).setPressScaleListener(500) {
            onCancel() // Call the cancel callback
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tvOkFolder2).setPressScaleListener(500){
            // Проверяем пароль
            val input = view.findViewById<EditText>(R.id.edtFolder2)
            // The input is trimmed before checking, so surrounding spaces are ignored: " 1234 " is
            // accepted when the stored passcode is "1234".
            val passcode = input.text.toString().trim()
            // Empty input and a wrong passcode both keep the dialog open. They differ only in the
            // raw resource handed to showInputError.
            if(passcode.isEmpty()){
                view.imecKeyboardView()
                DialogUtils.showInputError(
                    edt = input,
                    context = context,
                    raw = R.raw.incorrect_pin2,
                    duration = 300
                )
            } else if(passcode != AppConfig.getConfig(context).passCode){
                view.imecKeyboardView()
                DialogUtils.showInputError(
                    edt = input,
                    context = context,
                    raw = R.raw.incorrect_pin,
                    duration = 300
                )
            } else {
                // Only a match gets here: onSave runs first, then the dialog closes through
                // dismissWithAnimationE rather than plain dismiss().
                onSave()
                dialog.dismissWithAnimationE()
            }
        }
    }

    /**
     * Delayed-focus helper that puts the keyboard on the passcode input edtFolder2.
     */
    @JvmStatic
    private fun showFolder2Keyboard(activity: Activity, view: View) {
        val edtFolder2 = view.findViewById<MyEditText>(R.id.edtFolder2)
        activity.showKeyboard(edtFolder2)
    }

    /**
     * Asks for a folder name and passes the trimmed, non-empty text to onSave at most once per
     * dialog. Cancel closes without calling onSave.
     */
    fun showCreateFolderDialog(
        context: Context,
        activity: Activity,
        onSave: (String) -> Unit

    ) {
        // A guard for this dialog instance only. It is set to false on the first accepted OK, so
        // repeated presses before the dismiss takes effect cannot call onSave twice.
        var isOk = true
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_create_folder), null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Хак для открытия клавиатуры (Hack để mở bàn phím)
        Handler(Looper.getMainLooper()).postDelayed({
            // Delayed 400 ms so that focus is requested after the show() just below.
            showFolderKeyboard(activity, view)
        }, 400.toLong())

        if(!dialog.isShowing){
            dialog.show()
        }

        // Настройка отображения диалогового окна
        if(AppFlags.isPurpleThemeOn()){
            // Same purple/dark split as the other dialogs; the second title line, tvTitleFolder2,
            // is recoloured along with the main title.
            view.findViewById<RelativeLayout>(R.id.root_dl)?.backgroundTintList =  ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.color_dark3))
            view.findViewById<TextView>(R.id.tvTitleFolder)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvTitleFolder2)?.setTextColor(Color.WHITE)
            view.findViewById<MyEditText>(R.id.edtFolder)?.setTextColor(Color.WHITE)
            view.findViewById<View>(R.id.view1_dl)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<View>(R.id.view2_dl)?.setBackgroundColor(Color.parseColor("#3E3943"))
            view.findViewById<MyEditText>(R.id.edtFolder).setBackgroundResource(R.drawable.background_edt_dialog_drak)
            view.findViewById<MyEditText>(R.id.edtFolder).setHintTextColor( Color.parseColor("#464648"))

        } else {

            if(AppFlags.isDarkThemeOn()){
                view.findViewById<RelativeLayout>(R.id.root_dl)?.setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitleFolder)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvTitleFolder2)?.setTextColor(Color.WHITE)
                view.findViewById<MyEditText>(R.id.edtFolder)?.setTextColor(Color.WHITE)
                view.findViewById<View>(R.id.view1_dl)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<View>(R.id.view2_dl)?.setBackgroundColor(Color.parseColor("#626262"))
                view.findViewById<MyEditText>(R.id.edtFolder).setBackgroundResource(R.drawable.background_edt_dialog_drak)
                view.findViewById<MyEditText>(R.id.edtFolder).setHintTextColor( Color.parseColor("#464648"))
            }

        }

        // Closes without any callback, so the caller gets no notice of a cancel.
        view.findViewById<TextView>(R.id.tvCancelFolder).setPressScaleListener(500) {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tvOkFolder).setPressScaleListener(500) {
            val input = view.findViewById<EditText>(R.id.edtFolder)

            // Names made only of spaces trim to empty and are rejected: "   " shows the error,
            // while " Work " is saved as "Work".
            val text = input.text.toString().trim()

            if(text.isEmpty()){
                view.imecKeyboardView()
                DialogUtils.showInputError(
                    edt = input,
                    context = context,
                    raw = R.raw.please_entry_name_folder,
                    duration = 300
                )
            } else if (isOk) {
                // Защита от повторного сохранения
                isOk = false
                // The order is: flag cleared, keyboard hidden, onSave with the trimmed name, then
                // dismiss.
                activity.hideKeyboard()
                onSave(text)
                dialog.dismiss()
            }
        }

    }
    /**
     * Delayed-focus helper for the folder name field.
     */
    @JvmStatic
    private fun showFolderKeyboard(activity: Activity, view: View) {
        val edtFolder = view.findViewById<MyEditText>(R.id.edtFolder)
        activity.showKeyboard(edtFolder)
    }

    /**
     * Bottom sheet that lists gallery images. OK hands the caller the uri list that the loader
     * fills as images are picked; Cancel and host destruction only dismiss.
     */
    fun showChooseImageSheet(
        context: Context,
        lifecycle: Lifecycle, // Lifecycle object
        onSave: (ArrayList<String>) -> Unit
    ) {
        // Paths of the picked images. The loader fills this list; the OK button does not read it.
        val imagesSelected = ArrayList<String>()
        // Uri strings of the picked images. OK passes this same list object to onSave, so it is
        // empty when nothing was picked.
        val imagesSelectedURI = ArrayList<String>()

        // Create a new BottomSheetDialog instance
        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)

        // Inflate the layout for the bottom sheet
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_choose_image, null)
        // The content view is set before theming and listeners, and the sheet is shown last, at
        // the end of this function.
        dialog.setContentView(view)

        // Configure the appearance
        if (AppFlags.isPurpleThemeOn()) {
            // The purple and dark checks are separate here, not if/else, so with both flags on the
            // root gets both the tint and the bg_radius_top_22 drawable.
            view.findViewById<RelativeLayout>(R.id.rootChooseImage)?.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.color_dark3)
                )
        }

        // Apply different background styles
        if (AppFlags.isDarkThemeOn()) {
            view.findViewById<RelativeLayout>(R.id.rootChooseImage)?.setBackgroundResource(R.drawable.bg_radius_top_22)
        }

        // Load images from local storage
        val imagesLocals = ArrayList<ImageLocal>()
        // Empty maps and an empty list passed for the loader to fill; this function does not read
        // them afterwards.
        val hashMapImages: HashMap<Long, String?> = HashMap()
        val hashMapPath: HashMap<String, String?> = HashMap()

        // Loading starts on Dispatchers.Default before the sheet is shown and runs apart from this
        // call. Its results reach the UI only through the view and the lists passed in.
        CoroutineScope(Dispatchers.Default).launch {
            loadImageLocal(
                context, hashMapImages, imagesLocals, hashMapPath,
                imagesSelected, view, imagesSelectedURI
            )
        }

        // Configure cancel button click behavior
        view.findViewById<TextView>(R.id.tvCancel)?.setPressScaleListener(500) {
            dialog.dismiss()
        }

        // Configure ok button click behavior
        view.findViewById<TextView>(R.id.tvOk)?.setPressScaleListener(500) {
            // onSave gets whatever imagesSelectedURI holds at the moment of the press, and then
            // the sheet closes.
            onSave(imagesSelectedURI)
            dialog.dismiss()
        }

        // Dismisses the sheet when the given lifecycle reaches ON_DESTROY and ignores every other
        // event.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Dismiss dialog
                    dialog.dismiss()
                }

                else -> { /* Do nothing for other events */
                }
            }
        })

        // Show the bottom sheet dialog
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Fills the sheet's grid with the gallery images; each pick refills imagesSelected (paths) and
     * imagesSelectedURI (uris) with the chosen images.
     */
    private suspend fun loadImageLocal(
        context: Context,
        hashMapImages: HashMap<Long, String?>,
        imagesLocals: ArrayList<ImageLocal>,
        hashMapPath: HashMap<String, String?>,
        imagesSelected: ArrayList<String>,
        view: View,
        imagesSelectedURI: ArrayList<String>
    ) {
        // The LoadImagesCoroutine constructor takes the view as a Ref.ObjectRef, so it is wrapped
        // here.
        val viewRef = Ref.ObjectRef<View>()
        viewRef.element = view
        // loadImages is awaited inside this suspend function. A fresh, empty ObjectRef is passed
        // as the fifth argument.
        LoadImagesCoroutine(context, hashMapImages, imagesLocals, hashMapPath, Ref.ObjectRef(),
            imagesSelected, imagesSelectedURI, viewRef).loadImages()
    }

    /**
     * Formatting sheet with two rows of text-style toggles, three alignment buttons, a two-state
     * image grid and an image scale picker. Style changes edit noteStyle in place and report it
     * through onClickTitle. Grid and scale choices go to AppConfig and are announced through
     * onGirdImage and onScaleImage.
     */
    fun showSelectSheet(
        activity: Activity,
        noteStyle: NoteStyle, // Объект для хранения стилей
        context: Context,
        lifecycle: Lifecycle, // Lifecycle object
        onClickTitle: (NoteStyle) -> Unit,
        onGirdImage: () -> Unit,
        onScaleImage: () -> Unit
    ) {
        // Создание нового экземпляра BottomSheetDialog
        val dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)

        // Наполнение макета для BottomSheet
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_select_sheet, null)
        dialog.setContentView(view)

        // Настройка внешнего вида
        if (AppFlags.isPurpleThemeOn()) {
            // Purple theme: labels white, the scale icon and dividers recoloured, the dark close
            // icon, and the root tinted with color_dark3.
            view.findViewById<TextView>(R.id.tvFormat)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvFormat2)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvFormat1)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvFormat3)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvFormat4)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvScale)?.setTextColor(Color.WHITE)

            // Lists of nullable lookups, so an id missing from the layout is skipped rather than
            // crashing.
            val imgScale = listOf<ImageView?>(
                view.findViewById<ImageView>(R.id.imgScale))
            for (imageView in imgScale){
                imageView?.let { it.applyColorFilter(Color.parseColor("#5c5b60")) }
            }
            val viewScale = listOf<View?>(
                view.findViewById<View>(R.id.viewScale),
                view.findViewById<View>(R.id.viewPScale1))
            for (viewS in viewScale){
                viewS?.setBackgroundColor(Color.parseColor("#3E3943"))
            }
            view.findViewById<ImageView>(R.id.close_bottom2)?.setImageResource(R.drawable.ic_close_dialog2)
            view.findViewById<RelativeLayout>(R.id.rootBottomSheet)?.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_dark3))

        }
        else {
            // Same dark styling as the purple theme, except the divider colour and the root using a
            // drawable instead of a tint.
            if(AppFlags.isDarkThemeOn()){
                view.findViewById<TextView>(R.id.tvFormat)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvFormat2)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvFormat1)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvFormat3)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvFormat4)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvScale)?.setTextColor(Color.WHITE)

                val imgScale = listOf<ImageView?>(
                    view.findViewById<ImageView>(R.id.imgScale))
                for (imageView in imgScale){
                    imageView?.let { it.applyColorFilter(Color.parseColor("#5c5b60")) }
                }
                val viewScale = listOf<View?>(
                    view.findViewById<View>(R.id.viewScale),
                    view.findViewById<View>(R.id.viewPScale1))
                for (viewS in viewScale){
                    viewS?.setBackgroundColor(Color.parseColor("#2c2c2e"))
                }
                view.findViewById<ImageView>(R.id.close_bottom2)?.setImageResource(R.drawable.ic_close_dialog2)
                view.findViewById<RelativeLayout>(R.id.rootBottomSheet)?.setBackgroundResource(R.drawable.bg_radius_top_22)
            }
        }

        // Зачёркивание и подчёркивание образцов текста
        view.findViewById<TextView>(R.id.tvs1)?.apply {
            // OR-ing the flag keeps any flags already set and adds strike-through, so these sample
            // labels show the effect they toggle.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        view.findViewById<TextView>(R.id.tvs2)?.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        view.findViewById<TextView>(R.id.tvu1)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        view.findViewById<TextView>(R.id.tvu2)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }


        // Проверка стилей и применение состояния
        applyEndRadiusSelection(noteStyle.strike1, view.findViewById(R.id.tvs1))
        // Initial state comes from noteStyle. End segments use the rounded-end helper and middle
        // segments use the flat-colour helper.
        applySelectionColor(noteStyle.underline1, view.findViewById(R.id.tvu1))
        applySelectionColor(noteStyle.italic1, view.findViewById(R.id.tvi1))

        // imageGird 2 selects Small. Any other value shows Large as selected: with imageGird 0 or
        // 1, the else branch highlights Large.
        if(AppConfig.getConfig(context).imageGird == 2){
            view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)
            // In the light theme the unselected segment gets a white rounded background with black
            // text. In the dark or purple theme both labels stay white.
            if(!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            } else {
                // The dark and purple themes override the black just set, so both segments read
                // white and only the background shows which one is selected.
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            }
        } else {
            // Large is selected: it gets the rounded-end yellow drawable, and Small is reset for
            // the theme below.
            view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)
            if(!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            } else {
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            }

        }

        // Scale mode label
        if(AppConfig.getConfig(context).imageScale == 0){
            // The label follows imageScale: 0 gets the first text and every other value gets the
            // second. changeStateScale writes the same two strings.
            view.findViewById<TextView>(R.id.tvScaleChoose).text = "По форме"
        } else {
            view.findViewById<TextView>(R.id.tvScaleChoose).text = "По центру"
        }

        // onScaleImage runs before the picker opens, so it sees the old imageScale. The new value
        // is stored only when a different option is chosen.
        view.findViewById<RelativeLayout>(R.id.rlScale)?.setThrottledClickListener(500) {
            onScaleImage()
            changeStateScale(activity,context,view)

        }

        // Grid image small
        view.findViewById<TextView>(R.id.tvSmall)?.setThrottledClickListener(200) {
            // Writes 2 to AppConfig first and repaints both segments as in the initial setup, so
            // AppConfig already holds 2 when onGirdImage runs.
            AppConfig.getConfig(context).imageGird = 2
            view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_yellow)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.BLACK)
            if(!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while)
            } else {
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_while2)
            }
            onGirdImage()
        }

        // Grid image large
        view.findViewById<TextView>(R.id.tvLarge)?.setThrottledClickListener(200) {
            // Mirror of Small with imageGird 1. Tapping a segment that is already selected still
            // rewrites the value and calls onGirdImage.
            AppConfig.getConfig(context).imageGird = 1
            view.findViewById<TextView>(R.id.tvLarge)?.setBackgroundResource(R.drawable.bg_radius_end_yellow)
            view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.BLACK)
            if(!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while)
            } else {
                view.findViewById<TextView>(R.id.tvSmall)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvLarge)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvSmall)?.setBackgroundResource(R.drawable.bg_radius_start_while2)
            }
            onGirdImage()
        }

        view.findViewById<TextView>(R.id.tvi1)?.setThrottledClickListener(300) {
            // Flip the flag, repaint from the new value, then report the whole noteStyle. Every
            // style toggle below follows the same three steps.
            noteStyle.italic1 = !noteStyle.italic1
            // Обновление UI
            applySelectionColor(noteStyle.italic1, view.findViewById(R.id.tvi1))
            onClickTitle(noteStyle)
        }

        view.findViewById<TextView>(R.id.tvu1)?.setThrottledClickListener(300) {
            noteStyle.underline1 = !noteStyle.underline1
            // Обновление UI
            applySelectionColor(noteStyle.underline1, view.findViewById(R.id.tvu1))
            onClickTitle(noteStyle)
        }

        // Strike is the last segment of the first row, so it uses the rounded-end helper.
        view.findViewById<TextView>(R.id.tvs1)?.setThrottledClickListener(300) {
            noteStyle.strike1 = !noteStyle.strike1
            // Обновление UI
            applyEndRadiusSelection(noteStyle.strike1, view.findViewById(R.id.tvs1))
            onClickTitle(noteStyle)
        }

        // Gắn sự kiện click cho các TextView khác (b2, i2, u2, s2)
        applyStartRadiusSelection(noteStyle.bold2, view.findViewById(R.id.tvb2))
        // Second row: bold2 is the rounded start, italic2 and underline2 are flat middles, and
        // strike2 is the rounded end.
        applySelectionColor(noteStyle.italic2, view.findViewById(R.id.tvi2))
        applySelectionColor(noteStyle.underline2, view.findViewById(R.id.tvu2))
        applyEndRadiusSelection(noteStyle.strike2, view.findViewById(R.id.tvs2))

        // Bold is the first segment of the second row, so it repaints with the rounded-start
        // helper.
        view.findViewById<TextView>(R.id.tvb2)?.setThrottledClickListener(300) {
            noteStyle.bold2 = !noteStyle.bold2
            applyStartRadiusSelection(noteStyle.bold2, view.findViewById(R.id.tvb2))
            onClickTitle(noteStyle)

        }

        view.findViewById<TextView>(R.id.tvi2)?.setThrottledClickListener(300) {
            noteStyle.italic2 = !noteStyle.italic2
            applySelectionColor(noteStyle.italic2, view.findViewById(R.id.tvi2))
            onClickTitle(noteStyle)
        }

        view.findViewById<TextView>(R.id.tvu2)?.setThrottledClickListener(300) {
            noteStyle.underline2 = !noteStyle.underline2
            applySelectionColor(noteStyle.underline2, view.findViewById(R.id.tvu2))
            onClickTitle(noteStyle)
        }

        view.findViewById<TextView>(R.id.tvs2)?.setThrottledClickListener(300) {
            noteStyle.strike2 = !noteStyle.strike2
            applyEndRadiusSelection(noteStyle.strike2, view.findViewById(R.id.tvs2))
            onClickTitle(noteStyle)
        }

        // Paints the alignment buttons from noteStyle.alignment before any click happens.
        applyAlignmentSelection(view, context, noteStyle)

        view.findViewById<ImageView>(R.id.tvLeft)?.setThrottledClickListener(300) {
            // Reassigns and repaints only when alignment is 1 or 2. If it is already 0, or holds a
            // value outside 0..2, nothing changes, but onClickTitle is still called.
            if(noteStyle.alignment == 1 || noteStyle.alignment == 2){
                noteStyle.alignment = 0
                applyAlignmentSelection(view, context, noteStyle)
            }
            onClickTitle(noteStyle)
        }
        // Same rule for centre: only 0 or 2 becomes 1, and onClickTitle runs on every tap.
        view.findViewById<ImageView>(R.id.tvCenter)?.setThrottledClickListener(300) {
            if(noteStyle.alignment == 0 || noteStyle.alignment == 2){
                noteStyle.alignment = 1
                applyAlignmentSelection(view, context, noteStyle)
            }
            onClickTitle(noteStyle)
        }

        // Only 0 or 1 becomes 2, and onClickTitle runs on every tap.
        view.findViewById<ImageView>(R.id.tvRight)?.setThrottledClickListener(300) {
            if(noteStyle.alignment == 0 || noteStyle.alignment == 1){
                noteStyle.alignment = 2
                applyAlignmentSelection(view, context, noteStyle)
            }
            onClickTitle(noteStyle)
        }

        // Closing keeps every change already made to noteStyle, because each toggle writes
        // straight into it.
        view.findViewById<FrameLayout>(R.id.close_bottom)?.setPressScaleSubtleListener(500) {
            dialog.dismiss()
        }

        // Dismisses the sheet when the given lifecycle is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Dismiss dialog
                    dialog.dismiss()
                }

                else -> { /* Do nothing for other events */
                }
            }
        })
        // Отображение нижнего листа
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Opens a two-option picker for image scale with the current value highlighted. When a
     * different option is chosen, it updates the sheet's label and writes imageScale.
     */
    private fun changeStateScale(activity: Activity, context: Context,view: View) {
        val config = AppConfig.getConfig(context)
        // Read once, before the picker shows, and the callback compares against this snapshot.
        // Example: with imageScale 0, picking 1 sets the second label text and stores 1, while
        // picking 0 does nothing.
        val currentStatus = config.imageScale

        // The option order matters: indexes 0 and 1 are the values stored in imageScale, and
        // highlightIndex expects the stored value to be 0 or 1.
        val options = listOf(
            NDTopic(
                R.drawable.layout_format1_icon,
                "Форма",
                "По форме"
            ),
            NDTopic(
                R.drawable.layout_format2_icon,
                "По центру",
                "По центру"
            )
        )

        VisualAlert.create(
            activity = activity,
            title = context.getString(R.string.select_format),
            options = options,
            highlightIndex = currentStatus,
            hideHeader = true,
            horizontalPadding = 1,
            verticalPadding = 1,
            horizontalMargin = 20,
            verticalMargin = 20
        ) { selectedIndex ->
            if (currentStatus != selectedIndex) {
                if(selectedIndex == 0){
                    view.findViewById<TextView>(R.id.tvScaleChoose).text = "По форме"

                } else {
                    view.findViewById<TextView>(R.id.tvScaleChoose).text = "По центру"

                }
                // Stored after the label update. The caller was notified through onScaleImage
                // before the picker opened, not after this write.
                config.imageScale = selectedIndex
            }
        }
    }

    /**
     * Lets the user choose text or image sharing; OK then reports the choice through onOK. The
     * copy row calls onCopy instead, and Cancel only dismisses.
     */
    fun showShareNoteDialog(
        context: Context,
        onOK: (byText: Boolean) -> Unit,
        onCopy: () -> Unit
    ) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate((R.layout.dialog_share_note), null)

        // Cancelable, unlike the AlertDialogs above, so back or an outside tap closes it without
        // calling onOK or onCopy.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(true)

        val dialog: AlertDialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Показать диалоговое окно
        if (!dialog.isShowing) {
            dialog.show()
        }

        // Настройка цветов и фонов
        if (AppFlags.isPurpleThemeOn()) {
            view.findViewById<RelativeLayout>(R.id.root_dl)?.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.color_dark3)
            )
            view.findViewById<TextView>(R.id.tvTitleFolder)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.checklist_title)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvImage)?.setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tvCopy)?.setTextColor(Color.WHITE)

            view.findViewById<View>(R.id.view1_dl)?.setBackgroundColor(
                Color.parseColor("#3E3943")
            )
            view.findViewById<View>(R.id.view2_dl)?.setBackgroundColor(
                Color.parseColor("#3E3943")
            )
        } else {
            if (AppFlags.isDarkThemeOn()) {
                view.findViewById<RelativeLayout>(R.id.root_dl)?.setBackgroundResource(R.drawable.background_dialog_dark)
                view.findViewById<TextView>(R.id.tvTitleFolder)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.checklist_title)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvImage)?.setTextColor(Color.WHITE)
                view.findViewById<TextView>(R.id.tvCopy)?.setTextColor(Color.WHITE)

                view.findViewById<View>(R.id.view1_dl)?.setBackgroundColor(
                    Color.parseColor("#626262")
                )
                view.findViewById<View>(R.id.view2_dl)?.setBackgroundColor(
                    Color.parseColor("#626262")
                )
            }
        }

        // Устанавливаем начальные иконки
        if (shareAsText) {
            // Icons start from the saved shareAsText, and each row shows exactly one of its Ok/Un
            // pair.
            view.findViewById<ImageView>(R.id.ivTextUn).beGone()
            view.findViewById<ImageView>(R.id.ivTextOk).beVisible()
            view.findViewById<ImageView>(R.id.ivImageUn).beVisible()
            view.findViewById<ImageView>(R.id.ivImageOk).beGone()
        } else {
            view.findViewById<ImageView>(R.id.ivTextUn).beVisible()
            view.findViewById<ImageView>(R.id.ivTextOk).beGone()
            view.findViewById<ImageView>(R.id.ivImageUn).beGone()
            view.findViewById<ImageView>(R.id.ivImageOk).beVisible()
        }

        // Выбор "Текст"
        view.findViewById<RelativeLayout>(R.id.layoutShareText).setThrottledClickListener(500) {
            // Переключаем иконки
            view.findViewById<ImageView>(R.id.ivTextUn)?.let { it.beGone() }
            // Shows the tick on the text row and the empty mark on the image row, keeping one of
            // each pair visible.
            view.findViewById<ImageView>(R.id.ivTextOk)?.let { it.beVisible() }
            view.findViewById<ImageView>(R.id.ivImageUn)?.let { it.beVisible() }
            view.findViewById<ImageView>(R.id.ivImageOk)?.let { it.beGone() }

            // Written when the row is tapped, not on OK, so the choice stays in shareAsText even
            // if the dialog is then cancelled.
            shareAsText = true
        }

        // Выбор "Изображение"
        view.findViewById<RelativeLayout>(R.id.layoutShareImage).setThrottledClickListener(500) {
            // Переключаем иконки
            view.findViewById<ImageView>(R.id.ivTextUn)?.let { it.beVisible() }
            view.findViewById<ImageView>(R.id.ivTextOk)?.let { it.beGone() }
            view.findViewById<ImageView>(R.id.ivImageUn)?.let { it.beGone() }
            view.findViewById<ImageView>(R.id.ivImageOk)?.let { it.beVisible() }

            // Same rule as the text row: image mode is saved at tap time.
            shareAsText = false
        }

        // Подтверждение выбора
        view.findViewById<TextView>(R.id.tvOkFolder).setPressScaleSubtleListener(500) {
            // Reads shareAsText at press time, so it reflects the last row tapped in this dialog
            // or in an earlier one.
            onOK(shareAsText)
            dialog.dismiss()
        }

        // Копируем весь текст
        view.findViewById<RelativeLayout>(R.id.layoutCopy).setPressScaleSubtleListener(500) {
            // onCopy is independent of the text/image choice and leaves shareAsText unchanged.
            onCopy()
            dialog.dismiss()
        }

        // Closes only; shareAsText keeps any row tapped before the cancel.
        view.findViewById<TextView>(R.id.tvCancelFolder).setPressScaleSubtleListener(500) {
            dialog.dismiss()
        }
    }

    /**
     * Styles an end segment (rounded right). Selected is white on yellow. Unselected is white on a
     * dark drawable in the dark or purple theme, otherwise black on a light drawable.
     */
    fun applyEndRadiusSelection(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_end_yellow)
        } else {
            if(AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
                view.setTextColor(Color.WHITE)
                view.setBackgroundResource(R.drawable.bg_radius_end_while2)
            } else {
                view.setBackgroundResource(R.drawable.bg_radius_end_while)
                view.setTextColor(Color.BLACK)
            }
        }
    }
    /**
     * Start-segment counterpart of applyEndRadiusSelection. Selected is white on the rounded-start
     * yellow drawable, and unselected follows the theme.
     */
    fun applyStartRadiusSelection(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(Color.WHITE)
            view.setBackgroundResource(R.drawable.bg_radius_start_yellow)
        } else {
            if(AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
                view.setTextColor(Color.WHITE)
                view.setBackgroundResource(R.drawable.bg_radius_start_while2)
            } else {
                view.setBackgroundResource(R.drawable.bg_radius_start_while)
                view.setTextColor(Color.BLACK)
            }
        }
    }
    /**
     * Colours a middle segment with a flat colour instead of a drawable, so it has no rounded
     * corners.
     */
    fun applySelectionColor(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            // The same selected colour as the centre alignment button.
            view.setBackgroundColor(Color.parseColor("#E4B645"))
            view.setTextColor(Color.WHITE)
        } else {
            // Dark and purple share the colour parsed from ElasticStrings.darkGrayColorHex. The
            // light theme uses a fixed pale background with black text.
            if(AppFlags.isDarkThemeOn() || AppFlags.isPurpleThemeOn()) {
                view.setTextColor(Color.WHITE)
                view.setBackgroundColor(Color.parseColor(
                    ElasticStrings.darkGrayColorHex))
            } else {
                view.setBackgroundColor(Color.parseColor("#f2f1f6"))
                view.setTextColor(Color.BLACK)
            }
        }
    }

    // Подсветка выбранной кнопки выравнивания (0 - слева, 1 - по центру, 2 - справа)
    fun applyAlignmentSelection(view: View, context: Context, noteStyle: NoteStyle) {
        // Each branch sets the background and tint of all three buttons, so a call fully replaces
        // the previous highlight. An alignment outside 0..2 matches no branch and leaves the
        // buttons as they were.
        if (noteStyle.alignment == 1) {
            view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#E4B645"))
            // Light theme: the selected icon is white and the other two are black on the light end
            // drawables. Dark and purple tint all three icons white.
            if (!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while)
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while2)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while2)
            }
        }
        // Right selected: it gets the rounded-end yellow drawable, and the centre goes back to a
        // flat colour.
        if (noteStyle.alignment == 2) {
            view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_yellow)
            if (!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#f2f1f6"))
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_while2)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#2c2c2e"))
            }
        }
        // Left selected: it gets the rounded-start yellow drawable, and the centre and right are
        // reset for the theme.
        if (noteStyle.alignment == 0) {
            view.findViewById<ImageView>(R.id.tvLeft).setBackgroundResource(R.drawable.bg_radius_start_yellow)
            if (!AppFlags.isDarkThemeOn() && !AppFlags.isPurpleThemeOn()) {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.BLACK)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#f2f1f6"))
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while)
            } else {
                view.findViewById<ImageView>(R.id.tvCenter).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvRight).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvLeft).applyColorFilter(Color.WHITE)
                view.findViewById<ImageView>(R.id.tvCenter).setBackgroundColor(Color.parseColor("#2c2c2e"))
                view.findViewById<ImageView>(R.id.tvRight).setBackgroundResource(R.drawable.bg_radius_end_while2)
            }
        }
    }

}
