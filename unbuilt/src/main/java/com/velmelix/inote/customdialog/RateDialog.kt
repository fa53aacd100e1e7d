/*
 * Shows a non-cancelable five-star rating dialog and acts on the chosen rating. Each star tap sets
 * two flags, whether any star was picked and whether it was the fifth, and repaints the row. The
 * yes button reads those flags: five stars opens the app's store page, fewer stars shows a message
 * and calls PhotorTool.sendMail. The callback runs only from the no button or a tap on the root
 * layout, never after a rating is submitted.
 */
package com.velmelix.inote.customdialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velmelix.inote.R
import com.velmelix.inote.common.PhotorTool
import app.dialogs.config
import com.velmelix.inote.extensions.setPreventDoubleClickScaleView

class RateDialog(val callback: () -> Unit) {
    /**
     * Assigned anew on every show call; reading it before the first show throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: CustomDialog
    /**
     * Stays false until any star is tapped and gates the yes button: while it is false, yes only
     * shows the no_star toast and keeps the dialog open.
     */
    private var isChoseStar = false
    /**
     * Set only by the fifth star and cleared by every other star, so the last tap wins: tapping
     * five then four leaves it false.
     */
    private var isFiveStar = false

    fun show(context: Context): Dialog {
        return show(context, null)
    }

    fun show(context: Context, title: CharSequence?): Dialog {
        // Requires an Activity; any other Context fails this cast with ClassCastException.
        val layoutInflater = (context as Activity).layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_rate, null)
        dialog = CustomDialog(context)
        dialog.setContentView(view)
        dialog.show()

        // Back presses and outside taps no longer dismiss the dialog, so only the buttons and the
        // root-layout tap below close it.
        dialog.setCancelable(false)

        // Star N checks stars 1 through N and turns the rest off; the third star, for example,
        // leaves three star_checked images and two ic_star_off images. Each handler repaints all
        // five views, so the row always matches the latest tap.
        view.findViewById<ImageView>(R.id.one_star_dl).setPreventDoubleClickScaleView(300){
            isChoseStar = true
            isFiveStar = false
            view.findViewById<ImageView>(R.id.one_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.two_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.three_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.four_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.five_star_dl)?.setImageResource(R.drawable.ic_star_off)
        }
        view.findViewById<ImageView>(R.id.two_star_dl).setPreventDoubleClickScaleView(300){
            isChoseStar = true
            isFiveStar = false
            view.findViewById<ImageView>(R.id.one_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.two_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.three_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.four_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.five_star_dl)?.setImageResource(R.drawable.ic_star_off)
        }

        view.findViewById<ImageView>(R.id.three_star_dl).setPreventDoubleClickScaleView(300){
            isChoseStar = true
            isFiveStar = false
            view.findViewById<ImageView>(R.id.one_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.two_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.three_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.four_star_dl)?.setImageResource(R.drawable.ic_star_off)
            view.findViewById<ImageView>(R.id.five_star_dl)?.setImageResource(R.drawable.ic_star_off)
        }

        view.findViewById<ImageView>(R.id.four_star_dl).setPreventDoubleClickScaleView(300){
            isChoseStar = true
            isFiveStar = false
            view.findViewById<ImageView>(R.id.one_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.two_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.three_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.four_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.five_star_dl)?.setImageResource(R.drawable.ic_star_off)
        }

        view.findViewById<ImageView>(R.id.five_star_dl).setPreventDoubleClickScaleView(300){
            isChoseStar = true
            isFiveStar = true
            view.findViewById<ImageView>(R.id.one_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.two_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.three_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.four_star_dl)?.setImageResource(R.drawable.star_checked)
            view.findViewById<ImageView>(R.id.five_star_dl)?.setImageResource(R.drawable.star_checked)
        }

        // Tapping the root layout counts as declining: it dismisses the dialog and runs the
        // callback, like the no button.
        view.findViewById<LinearLayout>(R.id.root).setOnClickListener {
            dialog.dismiss()
            callback()
        }

        view.findViewById<TextView>(R.id.btn_yes_dl).setPreventDoubleClickScaleView(300){
            if (isChoseStar) {
                // The rated flag is stored for any star count before the branch, so it is set
                // whether the store opens or the mail path runs.
                context.config.rateApp = true
                if (isFiveStar) {
                    val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // These flags keep the store activity out of this app's back stack and launch
                    // it as a separate document task.
                    goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    // If no app handles the market: scheme, the fallback opens the same package id
                    // as a web URL; that second launch is not wrapped in a try.
                    try {
                        context.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + context.packageName
                                )
                            )
                        )
                    }
                    Toast.makeText(
                        context,
                        context.getString(R.string.rate_5start),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.rate_4start),
                        Toast.LENGTH_LONG
                    ).show()
                    // Passes the string Pro Version when config.pu is false and an empty string
                    // otherwise.
                    PhotorTool.sendMail(
                        context,
                        if (!context.config.pu) {
                            "Pro Version"
                        } else {
                            ""
                        }
                    )
                }
                // Closes after either rating path without calling the callback.
                dialog.dismiss()
            } else {
                Toast.makeText(context, context.getString(R.string.no_star), Toast.LENGTH_LONG)
                    .show()
            }
        }

        // Declining runs the callback before dismissing, the reverse order of the root-layout
        // handler.
        view.findViewById<TextView>(R.id.btn_no_dl).setPreventDoubleClickScaleView(300){
            callback()
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Applies CustomDialogTheme and paints the decor view's root with the dialogBackground color.
     */
    class CustomDialog(context: Context) : Dialog(context, R.style.CustomDialogTheme) {
        init {
            window?.decorView?.rootView?.setBackgroundResource(R.color.dialogBackground)
            // Returning the insets with their system window part consumed stops those insets from
            // being passed on to the decor view's children.
            window?.decorView?.setOnApplyWindowInsetsListener { v, insets ->
                (insets.consumeSystemWindowInsets())
            }
        }
    }
}
