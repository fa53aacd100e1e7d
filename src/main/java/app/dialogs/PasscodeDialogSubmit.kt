/*
 * Checks the passcode dialog's fields for one of three mode strings and, on valid input, calls
 * onSubmit, hides the keyboard and dismisses the dialog. Invalid input in the create and change
 * modes goes to a helper that shows one error toast. The error helpers share the showToast flag.
 * It is set when a guarded toast is shown and cleared 400 ms later on the main looper, so a tap
 * repeated quickly inside that window gets none of the specific messages. The stored passcode and
 * security answer are read through AppConfig on each check, and change mode also writes the new
 * passcode back.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.velmelix.inote.noteios.noteiphone.R
import com.simplemobiletools.commons.views.MyEditText
import com.simplemobiletools.commons.extensions.hideKeyboard
import ia.ViewIds
import kotlin.jvm.internal.Ref

// Input fields of the passcode dialog layout.
private val View.edtPasscode: MyEditText
    get() = findViewById(ViewIds.edtPasscode)

/**
 * Create mode uses this as the confirmation of the new passcode. Change mode uses it as the
 * confirmation that must equal edtQuestion2.
 */
private val View.edtRePasscode: MyEditText
    get() = findViewById(ViewIds.edtRePasscode)

/**
 * Holds the security answer in create and forgot modes.
 */
private val View.edtQuestion: MyEditText
    get() = findViewById(ViewIds.edtQuestion)

/**
 * In change mode this holds the new passcode, and it is the value saved to AppConfig.
 */
private val View.edtQuestion2: MyEditText
    get() = findViewById(ViewIds.edtQuestion2)

/**
 * Handles submit logic for [PasscodeDialog]. Three modes:
 * - "create_new_pass": create new passcode
 * - "change_pass": change existing passcode
 * - "forgot_pass":  reset passcode via security answer
 */
internal class PasscodeDialogSubmit(
    private val mode: String,
    private val view: View,
    private val onSubmit: (String, String, String) -> Unit,
    private val activity: Activity,
    private val dialog: Dialog,
    private val showToast: Ref.BooleanRef,
    private val context: Context
) : () -> Unit {

    // Implementing () -> Unit lets an instance be passed directly wherever a no-argument callback
    // is expected.
    override fun invoke() {
        handleSubmit()
    }

    // The modes are independent if blocks keyed on one string, so at most one runs, and an
    // unrecognised mode does nothing.
    fun handleSubmit() {
        // ── Mode: create new passcode ──────────────────────────────────
        if (mode == "create_new_pass") {
            // Example: "123456" twice with a non-empty answer passes. "12345" twice fails the
            // length test and goes to handleCreateErrors.
            if (view.edtPasscode.text.toString() == view.edtRePasscode.text.toString()
                && view.edtPasscode.text.length == 6 && view.edtQuestion.text.isNotEmpty()) {
                // Arguments in create mode are passcode, confirmation and answer.
                onSubmit(
                    view.edtPasscode.text.toString(),
                    view.edtRePasscode.text.toString(),
                    view.edtQuestion.text.toString()
                )
                activity.hideKeyboard()
                dialog.dismiss()
            } else {
                handleCreateErrors()
            }
        }

        // ── Mode: change existing passcode ─────────────────────────────
        if (mode == "change_pass") {
            // The old passcode is checked only by equality with the stored value. The length rule
            // applies to the new passcode in edtQuestion2.
            if (view.edtPasscode.text.toString() == AppConfig.getConfig(context).passCode
                && view.edtQuestion2.text.toString() == view.edtRePasscode.text.toString()
                && view.edtQuestion2.text.length == 6) {
                // The argument order differs from create mode: old passcode, confirmation, new
                // passcode.
                onSubmit(
                    view.edtPasscode.text.toString(),
                    view.edtRePasscode.text.toString(),
                    view.edtQuestion2.text.toString()
                )
                // The new passcode is saved here as well as being handed to onSubmit.
                AppConfig.getConfig(context).passCode = view.edtQuestion2.text.toString()
                Toast.makeText(context, context.getString(R.string.save), Toast.LENGTH_LONG).show()
                activity.hideKeyboard()
                dialog.dismiss()
            } else {
                handleChangeErrors()
            }
        }

        // ── Mode: forgot passcode — security answer ──────────────────────
        if (mode == "forgot_pass") {
            // The answer is compared ignoring case, so "Blue" matches "blue". An empty entry is
            // rejected even when the stored answer is also empty.
            val securityAnswer = AppConfig.getConfig(context).questionPass
            if (securityAnswer.equals(view.edtQuestion.text.toString(), ignoreCase = true)
                && view.edtQuestion.text.isNotEmpty()) {
                Toast.makeText(context, "Passcode :" + AppConfig.getConfig(context).passCode, Toast.LENGTH_LONG).show()
                // In this mode onSubmit gets the passcode, confirmation and edtQuestion2 fields,
                // not the answer field.
                onSubmit(
                    view.edtPasscode.text.toString(),
                    view.edtRePasscode.text.toString(),
                    view.edtQuestion2.text.toString()
                )
                activity.hideKeyboard()
                dialog.dismiss()
            } else if (view.edtPasscode.text.toString() != AppConfig.getConfig(context).questionPass) {
                // This toast is not gated by showToast, so every qualifying tap shows it.
                Toast.makeText(context, context.getString(R.string.the_ans), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Handle errors for "create new passcode" mode with delayed-toast guard.
     */
    private fun handleCreateErrors() {
        // Not 6 digits
        if (view.edtPasscode.text.length < 6 && !showToast.element
            || view.edtRePasscode.text.length < 6 && !showToast.element) {
            // Branches are tried in order and the first match wins. Example: "1234"/"1234" stops
            // here, "123456"/"123457" reaches no_match, and "123456"/"123456" with an empty answer
            // reaches must_empty.
            Toast.makeText(context, context.getString(R.string.must_6), Toast.LENGTH_LONG).show()
            // Set before the delayed reset is posted, so taps within the next 400 ms skip every
            // guarded branch.
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // Passcodes don't match
        } else if (view.edtPasscode.text.toString() != view.edtRePasscode.text.toString() && !showToast.element) {
            Toast.makeText(context, context.getString(R.string.no_match), Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // Security question or a passcode field is empty
        } else if (view.edtQuestion.text.isEmpty() && !showToast.element || view.edtPasscode.text.isEmpty() && !showToast.element || view.edtRePasscode.text.isEmpty() && !showToast.element) {
            Toast.makeText(context, context.getString(R.string.must_empty), Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // Fallback generic error
        } else {
            Toast.makeText(context, "Error,try again", Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        }
    }

    /**
     * Handle errors for "change existing passcode" mode with delayed-toast guard.
     */
    private fun handleChangeErrors() {
        // Old passcode doesn't match current
        if (view.edtPasscode.text.toString() != AppConfig.getConfig(context).passCode && !showToast.element) {
            // A wrong old passcode is reported before any mismatch or length problem in the new
            // fields.
            Toast.makeText(context, context.getString(R.string.old_correct), Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // New passcode confirmation doesn't match
        } else if (view.edtQuestion2.text.toString() != view.edtRePasscode.text.toString() && !showToast.element) {
            // Compares the new passcode with its confirmation.
            Toast.makeText(context, context.getString(R.string.no_match), Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // Not 6 digits (old or new)
        } else if (view.edtPasscode.text.length < 6 && !showToast.element || view.edtRePasscode.text.length < 6 && !showToast.element) {
            // Only the old field and the confirmation are length-checked here. Example: old
            // correct, new and confirmation both "12345" gives must_6 because edtRePasscode has 5
            // characters.
            Toast.makeText(context, context.getString(R.string.must_6), Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        // Fallback generic error
        } else {
            // Reached, for example, when the old passcode is correct and the new passcode and
            // confirmation are both "1234567". They match and neither is shorter than 6, yet the
            // exact-length test in handleSubmit failed.
            Toast.makeText(context, "Error,try again", Toast.LENGTH_LONG).show()
            showToast.element = true
            Handler(Looper.getMainLooper()).postDelayed({ showToast.element = false }, 400)
        }
    }
}
