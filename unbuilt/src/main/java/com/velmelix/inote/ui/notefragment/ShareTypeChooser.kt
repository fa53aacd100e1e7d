/*
 * Asks whether to share the note as text or as an image. Choice 1 builds a plain-text send intent,
 * with the title as subject and the title, content and checklist as body, and opens it through a
 * chooser. Any other choice hides the note menu and, after a delay, screenshots the note's scroll
 * view.
 */
package com.velmelix.inote.ui.notefragment

import android.content.Intent
import android.os.Handler
import androidx.core.widget.NestedScrollView
import com.velmelix.inote.R
import com.simplemobiletools.commons.dialogs.RadioGroupDialog
import com.simplemobiletools.commons.models.RadioItem
import com.simplemobiletools.notes.pro.models.ChecklistItem

private class ShareTypeChooser(private val fragment: NoteFragment) : () -> Unit {
        override fun invoke() {
            val txtStr = fragment.getString(R.string.bytext)
            val imgStr = fragment.getString(R.string.byimage)

            val radioItem: ArrayList<RadioItem> = arrayListOf(
                RadioItem(1, txtStr),
                RadioItem(2, imgStr)
            )


            RadioGroupDialog(fragment.requireActivity(), radioItem) {
                if (it == 1) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    //add some text contents
                    var des = ""
                    // Each item becomes a line marked [✓] when done or [  ] otherwise, joined by
                    // newlines with none at the start, so a done item A and an open item B give
                    // "[✓] A\n[  ] B".
                    if (fragment.items.size > 0) {
                        val maxIndex = fragment.items.size - 1
                        for (i in 0..maxIndex) {
                            // Every entry of items must be a ChecklistItem, or the cast throws.
                            var item = fragment.items[i] as ChecklistItem
                            des = if (i == 0) {
                                if (item.isDone) {
                                    "[✓] ${item.title}"
                                } else "[  ] ${item.title}"
                            } else {
                                if (item.isDone) {
                                    "$des\n[✓] ${item.title}"
                                } else "$des\n[  ] ${item.title}"
                            }
                            if (i == maxIndex) {
                                break
                            }
                        }

                    }


                    // The body is the title, a blank line, the content, then the checklist lines;
                    // the !! calls require viewModels to be set.
                    val sendText =
                        "${fragment.viewModels!!.titleNote.value} \n\n${fragment.viewModels!!.contentNote.value} \n${des}"
                    shareIntent.apply {
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            "${fragment.viewModels!!.titleNote.value}"
                        )
                        putExtra(Intent.EXTRA_TEXT, sendText)
                    }

                    fragment.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            fragment.getString(R.string.bytext)
                        )
                    )
                } else {
                    fragment.showMenuNote(false)
                    // The capture runs 520 ms after showMenuNote(false) rather than at once, so it
                    // comes after the menu change.
                    Handler().postDelayed({
                        // The screen may have been left during the delay.
                        if (fragment.view == null) return@postDelayed
                        val view =
                            fragment.view!!.findViewById<NestedScrollView>(R.id.nestedScrollView)
                        fragment.takeScreenshot(view)
                    }, 520)
                }
            }

        }
    }
