/*
 * Extension functions on the note fragment that run its three slide-up panels (image chooser,
 * search bar and options menu). They also apply the font, size and alignment settings, share a
 * screenshot of the note, start the camera and run in-text search. Each panel slides in with a 500
 * ms animation and slides out the same way, and its visibility becomes GONE only when the exit
 * animation ends. isShowDialog records whether a panel is open. Menu rows write their choice into
 * config and then reapply it to the title and body editors. Search keeps its hits in searchMatches
 * and its cursor in searchIndex: searchTextChanged sets both, and the prev/next functions step
 * through them with wraparound.
 */
package com.velmelix.inote.ui.notefragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.velmelix.inote.R
import com.velmelix.inote.common.darkMode
import com.velmelix.inote.customdialog.DeleteNoteDialog
import com.velmelix.inote.customdialog.DialogChooseFolder
import app.dialogs.config
import app.dialogs.AppConfig
import com.velmelix.inote.extensions.getPercentageFontSize
import app.dialogs.setPreventDoubleClick
import app.dialogs.setPreventDoubleClickScaleView
import com.velmelix.inote.extensions.showToast
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.simplemobiletools.commons.dialogs.RadioGroupDialog
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.clearBackgroundSpans
import com.simplemobiletools.commons.extensions.highlightText
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.simplemobiletools.commons.extensions.onTextChangeListener
import com.simplemobiletools.commons.extensions.searchMatches
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.extensions.value
import com.simplemobiletools.commons.models.RadioItem
import com.simplemobiletools.commons.views.MyEditText
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared by saveImgToCache, getImageUri and takeScreenshot, so every share writes and then points
 * to the same cache file, images/img.png, overwriting the previous one. Changing this value
 * between the write and the URI lookup would make them name different files.
 */
var fileName = "img"
/**
 * Passing true binds the chooser's two rows and slides the panel in; passing false slides it out.
 * The rows are bound before the visibility check, so they are rebound even when the panel is
 * already showing.
 */
fun NoteFragment.showDialogChoose(isShow: Boolean) {
    if (isShow) {
        isShowDialog = true
        requireView().findViewById<TextView>(R.id.tvChoosePhoto).setPreventDoubleClickScaleView(500) {
            // Cleared before leaving for another activity, as the camera row and the upgrade
            // branch of the font row also do.
            canCacheNote = false
            // Both storage permissions must be granted before the picker opens. If they are
            // declined, the callback does nothing and the panel stays open.
            askPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) {
                if (it.isAccepted) {
                    showDialogChoose(false)
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    // The picked image comes back through the fragment's activity-result callback
                    // under request code 1515.
                    startActivityForResult(Intent.createChooser(intent, ""), 1515)
                }
            }.onDeclined { }
        }
        requireView().findViewById<TextView>(R.id.tvTakePhoto).setPreventDoubleClickScaleView(500) {
            canCacheNote = false
            showDialogChoose(false)
            takePhoto()
        }
        // Returning here keeps a repeated show call from replaying the slide-in and re-showing the
        // dim background.
        if (requireView().findViewById<RelativeLayout>(R.id.imageChooserContainer).visibility == View.VISIBLE) {
            return
        }
        requireView().findViewById<View>(R.id.viewBackground)?.beVisible()
        requireView().findViewById<RelativeLayout>(R.id.imageChooserContainer).visibility =
            View.VISIBLE

        YoYo.with(Techniques.SlideInUp)
            .duration(500)
            .playOn(requireView().findViewById(R.id.imageChooserContainer))
    } else {
        isShowDialog = false

        // isShowDialog is reset before this check, so it becomes false even when the panel was
        // already hidden.
        if (requireView().findViewById<RelativeLayout>(R.id.imageChooserContainer).visibility == View.GONE) {
            return
        }
        requireView().findViewById<View>(R.id.viewBackground)?.beGone()

        // The panel stays visible while the 500 ms exit animation plays, and only the onEnd
        // callback removes it from layout.
        YoYo.with(Techniques.SlideOutDown)
            .duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(R.id.imageChooserContainer)?.visibility =
                    View.GONE
            }.playOn(requireView().findViewById(R.id.imageChooserContainer))
    }
}
/**
 * Opening always closes the options menu and raises the keyboard on the query box, even if the
 * search bar is already showing. Closing only animates the bar away; clearing the query is left to
 * closeSearch.
 */
fun NoteFragment.showSearch(isShow: Boolean) {
    if (isShow) {
        isShowDialog = true
        showMenuNote(false)
        requireActivity().showKeyboard(requireView().findViewById<MyEditText>(R.id.search_query))
        if (requireView().findViewById<RelativeLayout>(R.id.search_root).visibility == View.VISIBLE) {
            return
        }
        requireView().findViewById<RelativeLayout>(R.id.search_root).visibility = View.VISIBLE

        YoYo.with(Techniques.SlideInUp)
            .duration(500)
            .playOn(requireView().findViewById(R.id.search_root))
        // The clear icon both empties the query through closeSearch and hides the keyboard.
        requireView().findViewById<ImageView>(R.id.search_clear).setPreventDoubleClickScaleView(500) {
            closeSearch()
            requireActivity().hideKeyboard()
        }
    } else {
        isShowDialog = false
        if (requireView().findViewById<RelativeLayout>(R.id.search_root).visibility == View.GONE) {
            return
        }

        YoYo.with(Techniques.SlideOutDown)
            .duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(R.id.search_root)?.visibility =
                    View.GONE
            }.playOn(requireView().findViewById(R.id.search_root))

    }
}
/**
 * Showing the menu first settles the ad area: when config.pu is true, a banner is loaded unless
 * checkAds is already set; otherwise the native ad view is hidden. Every row below is bound only
 * on a fresh show, because the early return skips them when the menu is already visible.
 */
fun NoteFragment.showMenuNote(isShow: Boolean) {
    if (isShow) {
        if (config!!.pu) {
            if (!checkAds) {
                this.loadBanner()
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ads_native)?.beGone()
        }
        isShowDialog = true
        if (requireView().findViewById<RelativeLayout>(R.id.menuChooserContainer).visibility == View.VISIBLE) {
            return
        }
        requireView().findViewById<View>(R.id.viewBackground)?.beVisible()
        requireView().findViewById<RelativeLayout>(R.id.menuChooserContainer).visibility =
            View.VISIBLE

        YoYo.with(Techniques.SlideInUp)
            .duration(500)
            .playOn(requireView().findViewById(R.id.menuChooserContainer))

        // Exactly one branch runs. The first only constructs the dialog, and note is changed only
        // later inside its callback. A saved note goes through deleteNote, while an unsaved one
        // asks for confirmation using the current title and then calls backDefaultNote.
        requireView().findViewById<RelativeLayout>(R.id.rl_delete)
            .setPreventDoubleClickScaleView(500) {
                // delete
                if (note != null) {
                    DeleteNoteDialog(requireActivity(), note!!, {
                        deleteNote(note!!)
                    }, { })
                }
                if (note == null) {
                    ConfirmationDialog(
                        requireActivity(),
                        message = java.lang.String.format(
                            this.getString(R.string.delete_note_prompt_message),
                            currentNoteTitle
                        ),
                        callback = {
                            backDefaultNote()
                        })
                }
            }

        // pin
        requireView().findViewById<RelativeLayout>(R.id.rl_pin).setPreventDoubleClickScaleView(500) {
            // pinNote must already hold a value, because the !! throws on null. editNote is raised
            // so the pin change is treated as an edit.
            viewModels!!.pinNote.value = !viewModels!!.pinNote.value!!
            viewModels!!.editNote.value = true
        }

        // search text in content
        requireView().findViewById<RelativeLayout>(R.id.rl_search).setPreventDoubleClick(500) {
            // The order matters: the bar is shown first, then openSearch moves focus and the
            // keyboard, and setupSearchButtons wires the query watcher and the navigation arrows.
            showSearch(true)
            openSearch()
            setupSearchButtons()
        }

        // share note
        requireView().findViewById<RelativeLayout>(R.id.rl_sharenote)
            .setPreventDoubleClick(500) { takeScreenshot(requireView().findViewById(R.id.note_content)) }

        // set text-note size
        requireView().findViewById<TextView>(R.id.tvSize).text = getFontSizePercentText(config!!.fontSizePercentage)
        // Each item's id is the percentage itself, so the dialog hands back an Int that is stored
        // directly. For example, picking 125 stores 125 and relabels the row "125%".
        requireView().findViewById<RelativeLayout>(R.id.rl_size).setPreventDoubleClick(500) {
            val list = arrayListOf(
                RadioItem(50, getFontSizePercentText(50)),
                RadioItem(75, getFontSizePercentText(75)),
                RadioItem(90, getFontSizePercentText(90)),
                RadioItem(100, getFontSizePercentText(100)),
                RadioItem(110, getFontSizePercentText(110)),
                RadioItem(125, getFontSizePercentText(125)),
                RadioItem(150, getFontSizePercentText(150)),
                RadioItem(175, getFontSizePercentText(175)),
                RadioItem(200, getFontSizePercentText(200))
            )
            // The dialog opens with the currently stored percentage preselected.
            RadioGroupDialog(requireActivity(), list, config!!.fontSizePercentage) {
                config!!.fontSizePercentage = it as Int
                requireView().findViewById<TextView>(R.id.tvSize).text = getFontSizePercentText(config!!.fontSizePercentage)
                // The size comes from getPercentageFontSize and is applied in raw pixels to both
                // editors. The checklist adapter is then refreshed so its rows rebind at the new
                // size.
                requireView().findViewById<MyEditText>(R.id.text_note_view)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context!!.getPercentageFontSize())
                requireView().findViewById<MyEditText>(R.id.edtTitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context!!.getPercentageFontSize())
                if (list.size > 0) checklistAdapter?.notifyDataSetChanged()
            }
        }

        // pro label or folder row
        if (config!!.pu) {
            // When config.pu is true, the font row's label is replaced by the upgrade text, and
            // the folder row is not made visible here.
            requireView().findViewById<TextView>(R.id.tvFont)?.text = getString(R.string.upgrade_pro_version_donate_me_to_continue_to_develop_ios)
        } else {
            // Otherwise the folder row appears only for a saved note, and its label is filled from
            // the note's folderId.
            if (note != null) {
                requireView().findViewById<RelativeLayout>(R.id.rl_folder)?.beVisible()
                changeFolder(note!!.folderId)
            }
        }

        // The folder picker opens only when the database returns at least one folder; a null or
        // empty result shows a toast instead. The dialog is built for the current note's id.
        requireView().findViewById<RelativeLayout>(R.id.rl_folder)?.setPreventDoubleClick(500) {
            if (AppConfig.database(requireContext()).getAll()?.isNotEmpty() == true) {
                val dialog =
                    context?.let {
                        DialogChooseFolder(
                            it,
                            note!!.id
                        )
                    }
                dialog?.show()
                // The three listeners share one body, so the folder label follows whatever the
                // dialog changed, whether it was dismissed, a folder was deleted or a new folder
                // was created.
                dialog?.onDismissListener = {
                    if (note != null) {
                        // The note is reloaded by id after the dialog, so folderId reflects what
                        // the dialog stored. The !! throws if no row with that id comes back.
                        note = AppConfig.database(requireContext()).getNoteWithId(note!!.id)!!
                        changeFolder(note!!.folderId)
                    }
                }
                dialog?.onDeleteFolderListener = {
                    if (note != null) {
                        note = AppConfig.database(requireContext()).getNoteWithId(note!!.id)!!
                        changeFolder(note!!.folderId)
                    }
                }
                dialog?.onNewFolderListener = {
                    if (note != null) {
                        note = AppConfig.database(requireContext()).getNoteWithId(note!!.id)!!
                        changeFolder(note!!.folderId)
                    }
                }
            } else {
                context?.let { getString(R.string.create_folder_first).showToast(it) }
            }
        }

        // change font-note
        requireView().findViewById<RelativeLayout>(R.id.rl_font)?.setPreventDoubleClick(500) {
            // When config.pu is false, a font picker opens. The ids are not in list order: the
            // third item has id 3 and the fourth has id 2. These ids match setFont's branches, so
            // id 2 loads R.font.barlow and id 3 loads R.font.museo.
            if (!config!!.pu) {
                val fontList = arrayListOf(
                    RadioItem(0, getString(R.string.use_default)),
                    RadioItem(1, "Exo2"),
                    RadioItem(3, "Museo_Moderno"),
                    RadioItem(2, "Barlow Condensed"),
                    RadioItem(4, "Roboto")
                )

                RadioGroupDialog(requireActivity(), fontList, config!!.fontUse) {
                    config!!.fontUse = it as Int
                    setFont()
                }
            } else {
                // Navigation runs only from noteFragment, because navigating by an action id that
                // the current destination does not define throws. Before it leaves, the unsaved
                // title and body are copied into the view model, along with the checklist items
                // when checkSwapChecklist is set.
                if (findNavController().currentDestination!!.id == R.id.noteFragment) {
                    canCacheNote = false
                    viewModels!!.contentNote.value = currentNoteViewText
                    viewModels!!.titleNote.value = currentNoteTitle
                    requireActivity().hideKeyboard()
                    if (checkSwapChecklist) {
                        checklistAdapter?.notifyDataSetChanged()
                        viewModels!!.contentChecklistNote.value = checklistItems
                    }
                    findNavController().navigate(R.id.action_noteFragment_to_removeAdFragment)
                }
            }
        }

        // change text align
        requireView().findViewById<TextView>(R.id.tvAlign).text = getGravityText()
        // The label adds the "all notes" wording because the chosen alignment is stored in config
        // rather than on the note.
        requireView().findViewById<TextView>(R.id.tvAlign1).text = getString(R.string.alignment) +" (" + getString(R.string.all_notes)+")"
        // The ids 0, 1 and 2 are stored as config.gravity. Both editors then take their gravity
        // from config.textGravity, and getGravityText relabels the row.
        requireView().findViewById<RelativeLayout>(R.id.rl_align).setPreventDoubleClick(500) {
            val list = arrayListOf(
                RadioItem(0, getString(R.string.left)),
                RadioItem(1, getString(R.string.center)),
                RadioItem(2, getString(R.string.right)),
            )

            RadioGroupDialog(requireActivity(), list, config!!.gravity) {
                config!!.gravity = it as Int
                requireView().findViewById<TextView>(R.id.tvAlign).text = getGravityText()
                requireView().findViewById<MyEditText>(R.id.edtTitle)?.gravity = context!!.config.textGravity
                requireView().findViewById<MyEditText>(R.id.text_note_view)?.gravity = context!!.config.textGravity
            }
        }

        // lock note (not available yet)
        requireView().findViewById<RelativeLayout>(R.id.rl_lock)
            .setPreventDoubleClickScaleView(500) {
                // The lock row only shows a toast; it changes no state.
                Toast.makeText(
                    requireContext(),
                    getString(R.string.this_feature_coming_soon),
                    Toast.LENGTH_SHORT
                ).show()
            }

    } else {
        // Hiding mirrors the other panels: the flag is reset, nothing happens when the menu is
        // already gone, and visibility is cleared when the slide-out ends.
        isShowDialog = false

        if (requireView().findViewById<RelativeLayout>(R.id.menuChooserContainer).visibility == View.GONE) {
            return
        }
        requireView().findViewById<View>(R.id.viewBackground)?.beGone()

        YoYo.with(Techniques.SlideOutDown)
            .duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(R.id.menuChooserContainer)?.visibility =
                    View.GONE
            }.playOn(requireView().findViewById(R.id.menuChooserContainer))
    }
}

/**
 * Folder id 0 means the note has no folder, so the "all notes" label is set immediately. Any other
 * id is looked up on the IO dispatcher and written to the label on Main. Because the lookup uses
 * the view lifecycle scope, it is cancelled if the view is destroyed first. A missing folder sets
 * the label text to null.
 */
fun NoteFragment.changeFolder(idFolder: Int) {
    if (idFolder != 0) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val folder = AppConfig.database(requireActivity()).getFolder(idFolder)
            withContext(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tvFolderChoose)?.text = folder?.title
            }
        }
    } else {
        requireView().findViewById<TextView>(R.id.tvFolderChoose)?.text =
            getString(R.string.all_notes)
    }
}

/**
 * Five independent checks on fontUse 0 to 4 each load one font resource and apply it to the label,
 * title and body, then set the label text. A value outside 0 to 4 changes nothing. From API 26 the
 * font comes straight from resources; older versions go through ResourcesCompat.
 */
fun NoteFragment.setFont() {
    if (config!!.fontUse == 0) {
        val mTypeface: Typeface?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = resources.getFont(R.font.font)
        } else {
            mTypeface = ResourcesCompat.getFont(requireContext(), R.font.font);

        }
        requireView().findViewById<TextView>(R.id.tvFontChoose).typeface = mTypeface
        requireView().findViewById<MyEditText>(R.id.edtTitle)?.typeface =
            mTypeface
        requireView().findViewById<MyEditText>(R.id.text_note_view)?.typeface =
            mTypeface
        requireView().findViewById<TextView>(R.id.tvFontChoose)?.text =
            getString(R.string.use_default)
    }
    if (config!!.fontUse == 1) {
        val mTypeface: Typeface?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = resources.getFont(R.font.exo2)
        } else {
            mTypeface = ResourcesCompat.getFont(requireContext(), R.font.exo2);

        }
        requireView().findViewById<TextView>(R.id.tvFontChoose).typeface = mTypeface
        requireView().findViewById<MyEditText>(R.id.edtTitle)?.typeface =
            mTypeface
        requireView().findViewById<MyEditText>(R.id.text_note_view)?.typeface =
            mTypeface
        requireView().findViewById<TextView>(R.id.tvFontChoose)?.text =
            "Exo2"
    }
    if (config!!.fontUse == 2) {
        val mTypeface: Typeface?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = resources.getFont(R.font.barlow)
        } else {
            mTypeface = ResourcesCompat.getFont(requireContext(), R.font.barlow);

        }
        requireView().findViewById<TextView>(R.id.tvFontChoose).typeface = mTypeface
        requireView().findViewById<MyEditText>(R.id.edtTitle)?.typeface =
            mTypeface
        requireView().findViewById<MyEditText>(R.id.text_note_view)?.typeface =
            mTypeface
        requireView().findViewById<TextView>(R.id.tvFontChoose)?.text =
            "Barlow Condensed"
    }
    if (config!!.fontUse == 3) {
        val mTypeface: Typeface?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = resources.getFont(R.font.museo)
        } else {
            mTypeface = ResourcesCompat.getFont(requireContext(), R.font.museo);

        }
        requireView().findViewById<TextView>(R.id.tvFontChoose).typeface = mTypeface
        requireView().findViewById<MyEditText>(R.id.edtTitle)?.typeface =
            mTypeface
        requireView().findViewById<MyEditText>(R.id.text_note_view)?.typeface =
            mTypeface
        requireView().findViewById<TextView>(R.id.tvFontChoose)?.text =
            "Museo_Moderno"
    }
    if (config!!.fontUse == 4) {
        val mTypeface: Typeface?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTypeface = resources.getFont(R.font.roboto)
        } else {
            mTypeface = ResourcesCompat.getFont(requireContext(), R.font.roboto);

        }
        requireView().findViewById<TextView>(R.id.tvFontChoose).typeface = mTypeface
        requireView().findViewById<MyEditText>(R.id.edtTitle)?.typeface =
            mTypeface
        requireView().findViewById<MyEditText>(R.id.text_note_view)?.typeface =
            mTypeface
        requireView().findViewById<TextView>(R.id.tvFontChoose)?.text =
            "Roboto"
    }
}

/**
 * The bitmap is written as a PNG to cacheDir/images/<fileName>.png, and the directory is returned,
 * not the file. getImageUri rebuilds the file path from that directory. File.delete removes only
 * an empty directory, so an earlier img.png is kept and overwritten by the stream. An IOException
 * is swallowed and the directory is still returned. PNG is lossless, so the quality value of 100
 * has no effect.
 */
fun NoteFragment.saveImgToCache(bitmap: Bitmap, name: String): File? {
    var imagesDir: File? = null
    try {
        imagesDir = File(context!!.cacheDir, "images")
        if (imagesDir.exists())
            imagesDir.delete()
        imagesDir.mkdirs()
        val fileOutputStream: FileOutputStream =
            FileOutputStream("$imagesDir/${fileName}" + ".png")
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        fileOutputStream.close()

    }catch (ex: IOException) {}
    return imagesDir
}

/**
 * A null bitmap leaves file null, and file!! then throws NullPointerException, so callers must
 * pass a real bitmap.
 */
fun NoteFragment.saveToCacheAndGetUri(bitmap: Bitmap?, name: String?): Uri {
    val file = bitmap?.let { saveImgToCache(it, name.toString()) }
    return getImageUri(file!!, name)

}

/**
 * The authority is the package name plus ".provider". getUriForFile throws
 * IllegalArgumentException unless that provider is declared and its paths cover the cache images
 * directory.
 */
fun NoteFragment.getImageUri(fileDir: File, name: String?): Uri {
    val imagePath = File(fileDir, "${fileName}" + ".png")
    return FileProvider.getUriForFile(
        context!!,
        context!!.packageName.toString() + ".provider",
        imagePath
    )
}

/**
 * The bitmap matches the view's current size, so the view must already be laid out; a zero width
 * or height makes createBitmap throw. The canvas is filled black in dark mode and white otherwise
 * before the view draws, so transparent areas get a solid background. The PNG is shared through a
 * chooser titled with the note title, and the read-permission flag lets the receiving app open the
 * content URI.
 */
fun NoteFragment.takeScreenshot(view: View) {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    if (darkMode) {
        canvas.drawColor(Color.parseColor("#000000"))
    } else {
        canvas.drawColor(Color.parseColor("#ffffff"))
    }
    view.draw(canvas)

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "image/png"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra(
        Intent.EXTRA_STREAM, this.saveToCacheAndGetUri(
            bitmap,
            "${fileName}"
        )
    )
    requireContext().startActivity(
        Intent.createChooser(
            intent,
            currentNoteTitle
        )
    )
}

/**
 * Appends a percent sign, so 75 becomes "75%".
 */
fun NoteFragment.getFontSizePercentText(fontSizePercentage: Int) = "$fontSizePercentage%"

/**
 * Maps 0 to left, 1 to center and 2 to right. Any other stored value is labelled left, the same as
 * 0.
 */
fun NoteFragment.getGravityText() : String {
    return when (config!!.gravity) {
        0 -> getString(R.string.left)
        1 -> getString(R.string.center)
        2 -> getString(R.string.right)
        else -> getString(R.string.left)
    }
}

/**
 * Nothing happens if the camera permission is declined or no app can handle the capture intent. If
 * the file cannot be created, a toast is shown and the capture is skipped. Otherwise the camera
 * writes the full image into the file at photoURI, and the result arrives under request code 1516.
 * currentPhotoPath, set in createImageFile, tells the result handler where the image is.
 */
fun NoteFragment.takePhoto() {
    askPermission(Manifest.permission.CAMERA) {
        if (it.isAccepted) {
            activity?.let { act ->
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                    takePictureIntent.resolveActivity(act.packageManager)?.also {
                        val photoFile: File? = try {
                            createImageFile()
                        } catch (ex: IOException) {
                            Toast.makeText(context, "Error, try agian", Toast.LENGTH_SHORT).show()
                            null
                        }
                        photoFile?.also {
                            // The authority string here must match a declared provider whose paths
                            // cover the app's external Pictures/iNote directory.
                            val photoURI: Uri = FileProvider.getUriForFile(
                                act,
                                "com.velmelix.inote.noteios.noteiphone.provider",
                                it
                            )
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            startActivityForResult(takePictureIntent, 1516)
                        }
                    }
                }
            }
        }
    }.onDeclined { }
}

/**
 * The name is built from "JPEG_", a timestamp such as 20240101_093000 and "_". createTempFile then
 * appends random digits, so two photos taken in the same second still get distinct files. When
 * storageDir is null, createTempFile falls back to the system temp directory. The absolute path is
 * stored in currentPhotoPath as the file is created.
 */
@Throws(IOException::class)
private fun NoteFragment.createImageFile(): File {
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val storageDir: File? = activity?.getExternalFilesDir("${Environment.DIRECTORY_PICTURES}/iNote")
    return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
        currentPhotoPath = absolutePath
    }
}

private fun NoteFragment.setupSearchButtons() {
    // The watcher is added on the first open only; the tag marks the query box that has one.
    if (searchQueryET.tag == null) searchQueryET.onTextChangeListener { searchTextChanged(it) }
    searchQueryET.tag = true
    // The arrow and clear listeners are reassigned on every open, replacing any earlier ones.
    requireView().findViewById<ImageView>(R.id.search_previous)
        .setOnClickListener { goToPrevSearchResult() }
    requireView().findViewById<ImageView>(R.id.search_next).setOnClickListener {
        goToNextSearchResult()
    }
    requireView().findViewById<ImageView>(R.id.search_clear).setOnClickListener { closeSearch() }

    // Highlights left from a previous search are cleared before new typing starts.
    requireView().findViewById<MyEditText>(R.id.text_note_view).text!!.clearBackgroundSpans()
    // Pressing the keyboard's search action behaves like tapping the next arrow.
    searchQueryET.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requireView().findViewById<ImageView>(R.id.search_next).performClick()
            true
        } else
            false
    }
}

/**
 * Each change clears all background spans first, so highlights never pile up across queries.
 */
private fun NoteFragment.searchTextChanged(text: String) {
    val editText = requireView().findViewById<MyEditText>(R.id.text_note_view)
    editText.text!!.clearBackgroundSpans()

    // Queries shorter than two characters do not recompute highlights, and leave no matches.
    searchMatches = ArrayList()
    if (text.isNotBlank() && text.length > 1) {
        searchMatches = requireView().findViewById<MyEditText>(R.id.text_note_view).value.searchMatches(text)
        requireView().findViewById<MyEditText>(R.id.text_note_view).highlightText(text, Color.parseColor("#E4B645"))
    }

    // The cursor jumps to the hit at searchIndex, falling back to offset 0 when that index is
    // beyond the new hit list. searchIndex itself is not reset. For example, with searchIndex 3
    // and a new query giving two hits, the selection goes to 0 while searchIndex stays 3. The next
    // press then compares 3 with lastIndex 1 and wraps to 0.
    if (searchMatches.isNotEmpty()) {
        requireView().findViewById<MyEditText>(R.id.text_note_view).requestFocus()
        requireView().findViewById<MyEditText>(R.id.text_note_view).setSelection(searchMatches.getOrNull(searchIndex) ?: 0)
    }

    // Focusing the note moves focus away from the query box, so focus is handed back after 50 ms
    // to let typing continue in the query.
    searchQueryET.postDelayed({
        searchQueryET.requestFocus()
    }, 50)
}

/**
 * Steps back with wraparound: with three hits, index 0 goes to 2. With no hits, lastIndex is -1,
 * so searchIndex becomes -1 and selectSearchMatch only hides the keyboard.
 */
private fun NoteFragment.goToPrevSearchResult() {
    requireView().findViewById<MyEditText>(R.id.text_note_view)?.apply {
        searchIndex = if (searchIndex > 0) searchIndex - 1 else searchMatches.lastIndex
        selectSearchMatch(requireView().findViewById<MyEditText>(R.id.text_note_view))
    }
}

/**
 * Steps forward with wraparound: with three hits, index 2 goes back to 0. With no hits, 0 < -1 is
 * false, so the index becomes 0.
 */
private fun NoteFragment.goToNextSearchResult() {
    requireView().findViewById<MyEditText>(R.id.text_note_view)?.apply {
        searchIndex = if (searchIndex < searchMatches.lastIndex) searchIndex + 1 else 0
        selectSearchMatch(requireView().findViewById<MyEditText>(R.id.text_note_view))
    }
}

/**
 * A hit moves the cursor and focus into the note; with no hits, the keyboard is hidden instead.
 */
private fun NoteFragment.selectSearchMatch(editText: MyEditText) {
    if (searchMatches.isNotEmpty()) {
        editText.requestFocus()
        editText.setSelection(searchMatches.getOrNull(searchIndex) ?: 0)
    } else {
        requireActivity().hideKeyboard()
    }
}

/**
 * The note is focused with the cursor at offset 0, and 250 ms later focus returns to the query
 * box, which already has the keyboard.
 */
private fun NoteFragment.openSearch() {
    requireActivity().showKeyboard(searchQueryET)
    requireView().findViewById<MyEditText>(R.id.text_note_view)?.apply {
        requestFocus()
        setSelection(0)
    }

    searchQueryET.postDelayed({
        searchQueryET.requestFocus()
    }, 250)
}

/**
 * Clearing the query fires the text watcher, if one was added, with empty text. That clears the
 * highlights and empties searchMatches before the bar slides away.
 */
private fun NoteFragment.closeSearch() {
    searchQueryET.text?.clear()
    showSearch(false)
}
