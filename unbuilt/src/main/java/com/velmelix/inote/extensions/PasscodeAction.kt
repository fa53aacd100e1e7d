/*
 * Runs the confirm step of a passcode dialog and picks its checks by the action string; only
 * create_new_pass, change_pass and forgot_pass do anything. Field values are read fresh from view
 * on every call. On success it calls onSave with three of them, hides the keyboard and dismisses
 * the dialog. Each failure toast sets cooldown and posts a reset to the main looper 400 ms later.
 * While cooldown is set, several length and emptiness checks count as passed and the !cooldown
 * checks are skipped, so a second tap inside that window shows Error,try again instead of
 * repeating the earlier message.
 */
package com.velmelix.inote.extensions

import com.simplemobiletools.commons.extensions.hideKeyboard
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.velmelix.inote.noteios.noteiphone.R
import app.dialogs.config
import com.simplemobiletools.commons.views.MyEditText
import kotlin.jvm.internal.Ref

class PasscodeAction(
    private val context: Context,
    private val action: String,
    private val view: View,
    private val onSave: (String, String, String) -> Unit,
    private val activity: Activity,
    private val dialog: Dialog,
    // Set for a short moment after an error toast so that the next check is not repeated
    private val cooldown: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        handlePasscode()
    }

    fun handlePasscode() {

        // Success needs both passcode fields to be equal and exactly 6 characters, plus a
        // non-empty question. For example, 123456, 123456 and blue call onSave(123456, 123456,
        // blue); storing the values is left to onSave here.
        if (action == "create_new_pass") {
            if (view.findViewById<MyEditText>(R.id.edtPasscode).text.toString() == view.findViewById<MyEditText>(R.id.edtRePasscode).text.toString() && view.findViewById<MyEditText>(R.id.edtPasscode).text.length == 6 && view.findViewById<MyEditText>(
                    R.id.edtQuestion
                ).text.isNotEmpty()
            ) {
                onSave(
                    view.findViewById<MyEditText>(R.id.edtPasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtRePasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtQuestion).text.toString()
                )
                activity.hideKeyboard()
                dialog.dismiss()
            } else if ((view.findViewById<MyEditText>(R.id.edtPasscode).text.length >= 6 || cooldown.element) && (view.findViewById<MyEditText>(
                    R.id.edtRePasscode
                ).text.length >= 6 || cooldown.element)
            ) {
                // Here both passcode fields reach 6 characters (or cooldown is set), yet the
                // success check failed. Outside cooldown, a mismatch gives no_match, while equal
                // 7-character codes such as 1234567 typed twice with a question fall through to
                // Error,try again.
                if (view.findViewById<MyEditText>(R.id.edtPasscode).text.toString() != view.findViewById<MyEditText>(R.id.edtRePasscode).text.toString() && !cooldown.element) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.no_match),
                        Toast.LENGTH_LONG
                    ).show()
                    cooldown.element = true
                    // postDelayed takes milliseconds, so taps within 400 ms of this toast see
                    // cooldown set.
                    Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
                } else if ((view.findViewById<MyEditText>(R.id.edtQuestion).text.isNotEmpty() || cooldown.element) && (view.findViewById<MyEditText>(
                        R.id.edtPasscode
                    ).text.isNotEmpty() || cooldown.element) && (view.findViewById<MyEditText>(
                        R.id.edtRePasscode
                    ).text.isNotEmpty() || cooldown.element)
                ) {
                    Toast.makeText(context, "Error,try again", Toast.LENGTH_LONG).show()
                    cooldown.element = true
                    Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
                } else {
                    // Reached outside cooldown when both passcodes match and are at least 6
                    // characters but the question is empty.
                    Toast.makeText(
                        context,
                        context.getString(R.string.must_empty),
                        Toast.LENGTH_LONG
                    ).show()
                    cooldown.element = true
                    Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
                }


            } else {
                // Outside cooldown, either passcode field shorter than 6 characters lands here,
                // for example 12345 and 12345.
                Toast.makeText(
                    context,
                    context.getString(R.string.must_6),
                    Toast.LENGTH_LONG
                ).show()
                cooldown.element = true
                Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
            }

        }


        // Success needs edtPasscode to equal the stored config.passCode, and edtQuestion2 to equal
        // edtRePasscode at exactly 6 characters. With 111111 stored, entering 111111 and then
        // 222222 in both new fields saves 222222.
        if (action == "change_pass") {

            if (view.findViewById<MyEditText>(R.id.edtPasscode).text.toString() == context.config
                    .passCode && view.findViewById<MyEditText>(R.id.edtQuestion2).text.toString() == view.findViewById<MyEditText>(
                    R.id.edtRePasscode
                ).text.toString()
                && view.findViewById<MyEditText>(R.id.edtQuestion2).text.length == 6
            ) {
                onSave(
                    view.findViewById<MyEditText>(R.id.edtPasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtRePasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtQuestion2).text.toString()
                )



                // This is written after onSave returns, so config still holds the old passcode
                // while onSave runs.
                context.config.passCode = view.findViewById<MyEditText>(R.id.edtQuestion2).text.toString()
                Toast.makeText(context, context.getString(R.string.save), Toast.LENGTH_LONG).show()

                activity.hideKeyboard()
                dialog.dismiss()
            } else if (view.findViewById<MyEditText>(R.id.edtPasscode).text.toString() != context.config
                    .passCode && !cooldown.element
            ) {
                // A wrong old passcode is reported before any check on the new one.
                Toast.makeText(
                    context,
                    context.getString(R.string.old_correct),
                    Toast.LENGTH_LONG
                ).show()
                cooldown.element = true
                Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
            } else if (view.findViewById<MyEditText>(R.id.edtQuestion2).text.toString() != view.findViewById<MyEditText>(
                    R.id.edtRePasscode
                ).text.toString() && !cooldown.element
            ) {
                // The old passcode is right, but the new code and its repeat differ.
                Toast.makeText(
                    context,
                    context.getString(R.string.no_match),
                    Toast.LENGTH_LONG
                ).show()
                cooldown.element = true
                Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)

            } else if ((view.findViewById<MyEditText>(R.id.edtPasscode).text.length >= 6 || cooldown.element) && (view.findViewById<MyEditText>(
                    R.id.edtRePasscode
                ).text.length >= 6 || cooldown.element)
            ) {

                // Reached when the old and new codes check out but the new code is not 6
                // characters while edtPasscode and edtRePasscode are at least 6, for example
                // 2222222 typed twice. During cooldown, every tap that does not succeed lands
                // here.
                Toast.makeText(context, "Error,try again", Toast.LENGTH_LONG).show()
                cooldown.element = true


                Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
            } else {

                // Outside cooldown, edtPasscode or edtRePasscode is shorter than 6 characters,
                // such as a new code 22 typed twice.
                Toast.makeText(
                    context,
                    context.getString(R.string.must_6),
                    Toast.LENGTH_LONG
                ).show()
                cooldown.element = true
                Handler(Looper.getMainLooper()).postDelayed({ cooldown.element = false }, 400)
            }

        }




        if (action == "forgot_pass") {
            // The typed answer must be non-empty and match the stored questionPass ignoring case,
            // so Blue matches blue; the stored passcode is then shown in a toast.
            if (context.config.questionPass
                    .equals(view.findViewById<MyEditText>(R.id.edtQuestion).text.toString(), true)
                && view.findViewById<MyEditText>(R.id.edtQuestion).text.isNotEmpty()
            ) {
                Toast.makeText(
                    context,
                    "Passcode :" + context.config.passCode,
                    Toast.LENGTH_LONG
                ).show()
                // onSave gets the passcode, repeat and question2 fields, which this action never
                // checks.
                onSave(
                    view.findViewById<MyEditText>(R.id.edtPasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtRePasscode).text.toString(),
                    view.findViewById<MyEditText>(R.id.edtQuestion2).text.toString()
                )

                activity.hideKeyboard()
                dialog.dismiss()

            } else if (view.findViewById<MyEditText>(R.id.edtPasscode).text.toString() != context.config
                    .questionPass
            ) {
                // This message depends on edtPasscode differing from questionPass and sets no
                // cooldown; if neither condition holds, the tap does nothing.
                Toast.makeText(
                    context,
                    context.getString(R.string.the_ans),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
