/*
 * Extension functions on NoteFragment run the note editor's bottom panels (the note menu, the
 * image chooser and the search bar), apply the stored font, alignment and text-style settings to
 * the title and the three body fields, and share a note as text, as a PNG of the scroll view, or
 * to the clipboard. Search text flows from the query box through highlightSearch, which fills
 * selectedPositions, and selectNextMatch and selectPreviousMatch then move matchIndex through that
 * list and place the cursor. The show functions for each panel call setPanelOpen, and the menu and
 * image-chooser panels also share the viewBackground overlay and a 500 ms slide animation. An
 * image share passes a bitmap through getImageUri to saveBitmapToCache and getCachedImageUri.
 * Those two must agree on one file name, which both take from the top-level imageName.
 */
package app.notefragment.callbacks

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.velmelix.inote.models.NoteStyle
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.notefragment.NoteFragment
import com.simplemobiletools.commons.views.MyEditText
import com.squareup.picasso.PicassoStrings

import com.simplemobiletools.commons.dialogs.ConfirmationDialog as ConfirmDialog
import com.simplemobiletools.commons.models.RadioItem as ChoiceItem
import androidx.core.content.res.ResourcesCompat as ResourceCompat
import com.simplemobiletools.commons.dialogs.RadioGroupDialog as ChoiceDialog
import app.dialog.DeleteNoteDialog
import com.simplemobiletools.commons.extensions.onTextChangeListener as addTextChangeListener
import com.simplemobiletools.commons.extensions.clearBackgroundSpans as clearHighlightSpans
import com.simplemobiletools.commons.extensions.searchMatches as findMatchPositions
import com.simplemobiletools.commons.extensions.beGone as hide
import com.simplemobiletools.commons.extensions.hideKeyboard
import com.simplemobiletools.commons.extensions.highlightText as highlight
import com.simplemobiletools.commons.extensions.removeBit
import com.simplemobiletools.commons.extensions.beVisible as show
import com.simplemobiletools.commons.extensions.showKeyboard
import app.dialogs.NoteDialogs
import com.simplemobiletools.commons.extensions.copyToClipboard
import com.simplemobiletools.commons.helpers.isTiramisuPlus
import app.dialogs.AppConfig
import app.dialogs.config as prefs
import app.dialogs.setPressAlphaListener
import app.dialogs.setPressScaleListener
import app.dialogs.setThrottledClickListener
import com.velmelix.inote.common.REQUEST_CODE_IMAGE
import com.velmelix.inote.common.REQUEST_IMAGE_CAPTURE
import app.notes.NotesHelper
import androidx.navigation.fragment.findNavController
import ids.ViewIds
import app.notes.TextSeparators
import app.constants.DisplayTexts
import com.github.florent37.runtimepermission.kotlin.askPermission
import app.notes.AppFlags
import tasks.BackgroundTasks.runInBackground

import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * File name without extension for the shared PNG, used by both saveBitmapToCache and
 * getCachedImageUri, so every image share writes to the same cache file.
 */
@JvmField
var imageName: String? = "img"

/**
 * matchIndex is the index into selectedPositions. Next wraps from the last match back to 0; with 3
 * matches, index 2 goes to 0.
 */
private fun NoteFragment.selectNextMatch() {
    // Nothing happens when the first body field is absent from the layout. With no matches,
    // lastIndex is -1, so matchIndex resets to 0 and selectSearchMatch hides the keyboard.
    if (requireView().findViewById<MyEditText>(ViewIds.text_note_view) != null) {
        if (matchIndex < selectedPositions.lastIndex) {
            matchIndex++
        } else {
            matchIndex = 0
        }
        selectSearchMatch(requireView().findViewById<MyEditText>(ViewIds.text_note_view))
    }
}

/**
 * Moves to the previous match and wraps from the first back to the last: with 3 matches, index 0
 * goes to 2. With no matches, matchIndex becomes -1, and selectSearchMatch only hides the
 * keyboard.
 */
private fun NoteFragment.selectPreviousMatch() {
    if (requireView().findViewById<MyEditText>(ViewIds.text_note_view) != null) {
        if (matchIndex > 0) {
            matchIndex--
        } else {
            matchIndex = selectedPositions.lastIndex
        }
        selectSearchMatch(requireView().findViewById<MyEditText>(ViewIds.text_note_view))
    }
}


/**
 * Resets the three body fields to the plain font picked by prefs.fontUse (0 to 4), dropping any
 * bold or italic style. Any other value leaves the typefaces unchanged, but the checklist adapter
 * is still refreshed.
 */
fun NoteFragment.applyNoteTypeface() {
     if (prefs!!.fontUse == 0) {
         // resources.getFont needs API 26, so older devices load the same font resource through
         // the compat loader.
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.font) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.font)
         }
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
     }
     if (prefs!!.fontUse == 1) {
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.exo2) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.exo2) // Fallback for older versions
         }
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
     }
    if (prefs!!.fontUse == 2) {
        val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            resources.getFont(R.font.barlow) // API 26+
        } else {
            ResourceCompat.getFont(requireContext(), R.font.barlow) // Fallback for older versions
        }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
    }
    if (prefs!!.fontUse == 3) {
        val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            resources.getFont(R.font.museo) // API 26+
        } else {
            ResourceCompat.getFont(requireContext(), R.font.museo) // Fallback for older versions
        }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
    }
    // Value 4 uses the system sans-serif family rather than a bundled font resource.
    if (prefs!!.fontUse == 4) {
        val plainTypeface = Typeface.create("sans-serif", Typeface.NORMAL)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
    }

     // Rebinds every checklist row so that rows drawn with the previous font are redrawn.
     checklistAdapter?.notifyDataSetChanged()
}

 /**
  * Applies the same fontUse mapping as applyNoteTypeface, and also styles the title and the
  * font-chooser label and sets that label's text to the chosen font's name. It is meant to follow
  * a change to the font setting.
  */
 fun NoteFragment.applyNoteFont() {
     if (prefs!!.fontUse == 0) {
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.font) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.font)
         }
         // The label is drawn in the font it names, so the chooser previews the selection.
         requireView().findViewById<TextView>(ViewIds.tvFontChoose).typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
         requireView().findViewById<TextView>(ViewIds.tvFontChoose)?.text = getString(R.string.use_default)
     }
     if (prefs!!.fontUse == 1) {
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.exo2) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.exo2) // Fallback for older versions
         }
         requireView().findViewById<TextView>(ViewIds.tvFontChoose).typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
         requireView().findViewById<TextView>(ViewIds.tvFontChoose)?.text = "Exo2"
     }
     if (prefs!!.fontUse == 2) {
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.barlow) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.barlow) // Fallback for older versions
         }
         requireView().findViewById<TextView>(ViewIds.tvFontChoose).typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
         requireView().findViewById<TextView>(ViewIds.tvFontChoose)?.text = "Barlow Condensed"
     }
     if (prefs!!.fontUse == 3) {
         val plainTypeface = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
             resources.getFont(R.font.museo) // API 26+
         } else {
             ResourceCompat.getFont(requireContext(), R.font.museo)
         }
         requireView().findViewById<TextView>(ViewIds.tvFontChoose).typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
         requireView().findViewById<TextView>(ViewIds.tvFontChoose)?.text = "Museo_Moderno"
     }
     if (prefs!!.fontUse == 4) {
         val plainTypeface = Typeface.create("sans-serif", Typeface.NORMAL)
         requireView().findViewById<TextView>(ViewIds.tvFontChoose).typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.typeface = plainTypeface
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.typeface = plainTypeface
         requireView().findViewById<TextView>(ViewIds.tvFontChoose)?.text = DisplayTexts.robotoLabel
     }
     checklistAdapter?.notifyDataSetChanged()
}



/**
 * Gives the title and all three body fields the same gravity, taken from style.alignment through
 * toGravity.
 */
fun NoteFragment.applyTextGravity(style: NoteStyle) {
    requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.gravity = style.alignment.toGravity()
    requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.gravity = style.alignment.toGravity()
    requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.gravity = style.alignment.toGravity()
    requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.gravity = style.alignment.toGravity()

}

/**
 * Maps a stored alignment value to a horizontal Gravity constant. Any unknown value, such as 5,
 * falls back to LEFT, the same default that getAlignmentLabel uses.
 */
private fun Int.toGravity(): Int = when (this) {
    0 -> Gravity.LEFT       // left
    1 -> Gravity.CENTER_HORIZONTAL // center
    2 -> Gravity.RIGHT      // right
    else -> Gravity.LEFT
}

/**
 * Builds the body fields' typeface from their current typeface plus the chosen style, then sets
 * the underline and strike flags on their own. Calling applyNoteTypeface first matters, because
 * the bold and italic branches keep whatever family is already set.
 */
fun NoteFragment.applyTextStyles(style: NoteStyle) {
    // Bold and italic on together give BOLD_ITALIC. The next two branches cover exactly one of the
    // two.
    if (style.bold2 == true && style.italic2 == true) {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view).typeface, Typeface.BOLD_ITALIC)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view3).typeface, Typeface.BOLD_ITALIC)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view2).typeface, Typeface.BOLD_ITALIC)
    }
    else if (style.bold2 == true && style.italic2 == false) {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view).typeface, Typeface.BOLD)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view3).typeface, Typeface.BOLD)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view2).typeface, Typeface.BOLD)

    }
    else if (style.bold2 == false && style.italic2 == true) {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view).typeface, Typeface.ITALIC)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view3).typeface, Typeface.ITALIC)
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)
            ?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.text_note_view2).typeface, Typeface.ITALIC)

    }
    else {
        // Any other combination reloads the plain font from prefs.fontUse, so bold or italic left
        // from an earlier call is removed.
        applyNoteTypeface()
    }

    // The underline flag is ORed in or cleared with removeBit, leaving the other paint flags (such
    // as strike-through) as they were. A field may therefore be both underlined and struck
    // through.
    if (style.underline2 == true) {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    } else {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.UNDERLINE_TEXT_FLAG) }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.UNDERLINE_TEXT_FLAG) }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.UNDERLINE_TEXT_FLAG) }
    }

    if (style.strike2 == true) {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    } else {
        requireView().findViewById<MyEditText>(ViewIds.text_note_view)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.STRIKE_THRU_TEXT_FLAG) }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.STRIKE_THRU_TEXT_FLAG) }
        requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.STRIKE_THRU_TEXT_FLAG) }
    }
}

/**
 * The title is bold in both branches; italic1 only decides whether italic is added.
 */
fun NoteFragment.applyTitleStyle(style: NoteStyle) {
    // setTypeface with a style derives from the title's current typeface, so the title keeps the
    // family set by applyNoteFont.
    if (style.italic1 == true) {
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.edtTitle).typeface, Typeface.BOLD_ITALIC)        } else {
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.setTypeface(requireView().findViewById<MyEditText>(ViewIds.edtTitle).typeface, Typeface.BOLD)
    }

    if (style.underline1 == true) {
        // This is the same bitwise OR as in the body fields, with the operands swapped: it adds
        // only the underline bit.
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.let { it.paintFlags = Paint.UNDERLINE_TEXT_FLAG or it.paintFlags }
    } else {
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.UNDERLINE_TEXT_FLAG) }
    }

    if (style.strike1 == true) {
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    } else {
        requireView().findViewById<MyEditText>(ViewIds.edtTitle)?.let { it.paintFlags = it.paintFlags.removeBit(Paint.STRIKE_THRU_TEXT_FLAG) }
    }
}




/**
 * Wires the search bar, meant to run after showSearch(true) and openSearch, as the search row
 * click does. Click listeners are reassigned on every call, so repeated opens replace them rather
 * than adding more.
 */
private fun NoteFragment.setupSearchButtons() {
    // The watcher is added on the first open only; the tag marks the query box that has one.
    if (searchQuery.tag == null) searchQuery.addTextChangeListener { newText ->
        highlightSearch(newText)
    }
    searchQuery.tag = true
     // The previous and next arrows move matchIndex with wrap-around. Neither arrow searches
     // again: both use the positions the last highlightSearch left.
     requireView().findViewById<ImageView>(ViewIds.search_previous).setOnClickListener {
         selectPreviousMatch()
     }

     requireView().findViewById<ImageView>(ViewIds.search_next).setOnClickListener {
         selectNextMatch()
     }

     requireView().findViewById<ImageView>(ViewIds.search_clear).setOnClickListener {
         clearSearchText()
     }

     // Opening search starts with no highlights, even if highlight spans remain in the body fields
     // from an earlier search.
     requireView().findViewById<MyEditText>(ViewIds.text_note_view).text.clearHighlightSpans()
     requireView().findViewById<MyEditText>(ViewIds.text_note_view2).text.clearHighlightSpans()
     requireView().findViewById<MyEditText>(ViewIds.text_note_view3).text.clearHighlightSpans()

     // The keyboard's search action behaves like the next arrow. Returning true marks the action
     // as handled, and other actions go on to default handling.
     searchQuery.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requireView().findViewById<ImageView>(ViewIds.search_next).performClick()
            true
        } else {
            false
        }
    }

}




/**
 * Runs on every change to the query: it removes old highlights, recomputes selectedPositions,
 * highlights the new matches and returns focus to the query box.
 */
private fun NoteFragment.highlightSearch(targetWord: String) {
     // remove previous highlights
     requireView().findViewById<MyEditText>(ViewIds.text_note_view).text.clearHighlightSpans()

     // Errors while clearing the second and third body fields are swallowed, so the search still
     // runs on the first field.
     try {
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2).text.clearHighlightSpans()
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3).text.clearHighlightSpans()
     } catch (ex : Exception) {}

     // A query too short to match leaves no matches from an earlier, longer query.
     selectedPositions = ArrayList()
     // Only queries of two or more non-blank characters search: "a" gives no matches, while "ab"
     // is searched.
     if (targetWord.isNotBlank() && targetWord.length > 1) {
         // Match positions come only from the first body field. The other two fields are
         // highlighted, but the arrows never move the cursor into them.
         selectedPositions = requireView().findViewById<MyEditText>(ViewIds.text_note_view).text.toString().findMatchPositions(targetWord)
         requireView().findViewById<MyEditText>(ViewIds.text_note_view).highlight(targetWord, Color.parseColor("#E4B645"))
         requireView().findViewById<MyEditText>(ViewIds.text_note_view2)?.highlight(targetWord, Color.parseColor("#E4B645"))
         requireView().findViewById<MyEditText>(ViewIds.text_note_view3)?.highlight(targetWord, Color.parseColor("#E4B645"))
     }

     // Focusing the first body field and setting its selection brings the current match into view.
     // Because this moves focus away from the query box, focus is handed back below.
     if (selectedPositions.isNotEmpty()) {
         requireView().findViewById<MyEditText>(ViewIds.text_note_view).requestFocus()
         // matchIndex may be past the end after the match list shrinks. getOrNull then yields null
         // and the cursor goes to 0.
         val currentPos = selectedPositions.getOrNull(matchIndex)
         requireView().findViewById<MyEditText>(ViewIds.text_note_view).setSelection(currentPos ?: 0)
     }

     // The 50 ms delay lets the focus change on the note field finish before the query box takes
     // focus back, so typing continues in the query.
     searchQuery.postDelayed({
         searchQuery.requestFocus()
     }, 50)
 }

/**
 * Puts the cursor at the start of the match at matchIndex. For example, positions [4, 20] with
 * matchIndex 1 put it at 20. An empty list only hides the keyboard.
 */
private fun NoteFragment.selectSearchMatch(myEditText: MyEditText) {
     if (selectedPositions.isNotEmpty()) {
         myEditText.requestFocus()
         val currentPos = selectedPositions.getOrNull(matchIndex)
         myEditText.setSelection(currentPos ?: 0)
     } else {
         requireActivity().hideKeyboard()
     }
}

/**
 * Clearing the query also fires the text watcher from setupSearchButtons, if one is attached, so
 * highlightSearch runs with empty text and clears the first field's highlights and the match list.
 * The other two fields are cleared here directly.
 */
private fun NoteFragment.clearSearchText() {
    searchQuery.text?.clear()
    requireView().findViewById<MyEditText>(ViewIds.text_note_view2).text.clearHighlightSpans()
    requireView().findViewById<MyEditText>(ViewIds.text_note_view3).text.clearHighlightSpans()
    showSearch(false)
}

/**
 * Menu click listeners are attached only when the menu goes from hidden to shown, because of the
 * early return below. setPanelOpen and the ads check run on every call.
 */
fun NoteFragment.showNoteMenu(show: Boolean) {
    // Shows or hides the bottom note menu. Showing also stops audio playback and deals with ads,
    // and then attaches listeners to each menu row.
    if (show) {
        audioAdapter?.stopPlayback()
        val animDuration = 500L
        // When prefs.pu is true, ads load once per fragment while isAdLoaded is false. Otherwise
        // the ad container and its label are hidden.
        if (prefs!!.pu) {
            if (!isAdLoaded) loadAds()
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutAds)?.hide()
            requireView().findViewById<TextView>(ViewIds.tvAdvertisement)?.hide()
        }
        setPanelOpen(true)
        if (requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer).visibility == View.VISIBLE) return
        requireView().findViewById<View>(ViewIds.viewBackground)?.show()
        requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer).visibility = View.VISIBLE

        // The container is made visible before the slide-in animation starts, because the
        // animation runs on a visible view.
        YoYo.with(Techniques.SlideInUp)
            .duration(animDuration)
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer))
        requireView().findViewById<RelativeLayout>(ViewIds.rl_delete).setPressAlphaListener(animDuration) {
            // A note with no stored record is discarded after confirmation. noteSaved is set
            // before leaving the editor.
            if (currentNote == null) {
                ConfirmDialog(
                    requireActivity(),
                    String.format(getString(R.string.delete_note_prompt_message), titleText)
                ) {
                    noteSaved = true
                    findNavController().popBackStack()
                }
            } else
                DeleteNoteDialog(requireActivity(), currentNote!!, {
                    noteSaved = true
                    NotesHelper(requireActivity()).deleteNotes(arrayListOf(currentNote!!)) { findNavController().popBackStack() }
                }, {})
        }

        requireView().findViewById<RelativeLayout>(ViewIds.rl_pin).setPressAlphaListener(animDuration) {
            // The pinned value must already be set, or the !! throws. editNote signals that the
            // toggle should be acted on.
            viewModel!!.pinNote.value = !viewModel!!.pinNote.value!!
            viewModel!!.editNote.value = true
        }
        // showSearch(true) hides this menu, openSearch moves focus and the cursor, and
        // setupSearchButtons then attaches the search listeners. The throttled listener ignores
        // repeated taps during the animation time.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_search)
            .setThrottledClickListener(animDuration) {
                showSearch(true)
                openSearch()
                setupSearchButtons()
            }

        requireView().findViewById<RelativeLayout>(ViewIds.rl_sharenote)
            .setThrottledClickListener(animDuration) {
                shareNote()
            }

        // Size
        val tvSize = requireView().findViewById<TextView>(ViewIds.tvSize)
        // The size row shows the stored percentage, for example "125%" from 125.
        tvSize.text = formatPercent(prefs!!.fontSizePercentage)
        var tempCurrentId = -1L
        // A missing view model or an empty id throws here. The error is swallowed and -1 remains,
        // so the restore row is not shown by this code.
        try {
            tempCurrentId = viewModel!!.idNote.value!!
        } catch (ex: Exception) {
        }
        if (tempCurrentId != -1L) {
            requireView().findViewById<RelativeLayout>(ViewIds.rlRestore)?.show()
        }
        // Restoring needs confirmation, and the id captured above is passed to restoreNote.
        requireView().findViewById<RelativeLayout>(ViewIds.rlRestore)?.setThrottledClickListener(animDuration) {
            ConfirmDialog(requireActivity(), getString(R.string.restore_note_noti)) {
                restoreNote(tempCurrentId)
            }
        }

        // The nine fixed size presets run from 50% to 200%. The dialog preselects the stored
        // percentage, and FontSizeCallback receives the choice together with the same list.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_size).setThrottledClickListener(animDuration) {
            val listItems = arrayListOf(
                ChoiceItem(50, formatPercent(50)),
                ChoiceItem(75, formatPercent(75)),
                ChoiceItem(90, formatPercent(90)),
                ChoiceItem(100, formatPercent(100)),
                ChoiceItem(110, formatPercent(110)),
                ChoiceItem(125, formatPercent(125)),
                ChoiceItem(150, formatPercent(150)),
                ChoiceItem(175, formatPercent(175)),
                ChoiceItem(200, formatPercent(200))

            )
            ChoiceDialog(
                requireActivity(),
                listItems,
                prefs!!.fontSizePercentage, callback = FontSizeCallback(this, listItems)
            )
        }

        // Folder
        if (!prefs!!.pu) {
            // The folder row and its label are shown only when prefs.pu is false and the note has
            // a stored record. changeFolder then fills the label with the folder's title.
            if (currentNote != null) {
                requireView().findViewById<RelativeLayout>(ViewIds.rl_folder)?.show()
                changeFolder(currentNote!!.folderId)
            }
        }

        // A fresh list is built each time the row is tapped, so folders added since the last tap
        // appear.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_folder)?.setThrottledClickListener(animDuration) {
            if (currentNote != null) {
                val listItems = ArrayList<ChoiceItem>()
                // Folders are read off the main thread. "All notes" with id 0 is appended last, and the
                // dialog is built back on the UI thread.
                runInBackground {
                    AppConfig.database(requireActivity()).getAll().forEach { folder ->
                        listItems.add(ChoiceItem(folder.id, folder.title))
                    }
                    listItems.add(ChoiceItem(0, getString(R.string.all_notes)))
                    requireActivity().runOnUiThread {
                        // The note's current folder is preselected. Choosing one updates
                        // currentNote.folderId in memory and refreshes the label.
                        ChoiceDialog(
                            requireActivity(),
                            listItems,
                            currentNote!!.folderId
                        ) {
                            currentNote!!.folderId = it as Int
                            changeFolder(it)
                        }
                    }
                }
            }
        }

        requireView().findViewById<RelativeLayout>(ViewIds.rl_font)?.setThrottledClickListener(animDuration) {
            // The -1 entry is never stored. Choosing it leads to the remove-ads screen. When prefs.pu is
            // false, the list is replaced by the five fonts whose ids match the fontUse branches
            // in applyNoteFont.
            val listItems = arrayListOf(
                ChoiceItem(0, getString(R.string.use_default)),
                ChoiceItem(4, getString(R.string.can_show_emoji)),
                ChoiceItem(-1, "More font(Pro Version)")
            )
            if (!prefs!!.pu) {
                listItems.clear()
                listItems.add(
                    ChoiceItem(
                        0,
                        getString(R.string.use_default)
                    )
                )
                listItems.add(
                    ChoiceItem(
                        4,
                        getString(R.string.can_show_emoji)
                    )
                )
                listItems.add(ChoiceItem(1, "Exo2"))
                listItems.add(ChoiceItem(3, "Museo_Moderno"))
                listItems.add(ChoiceItem(2, "Barlow Condensed"))
            }
            // The dialog preselects prefs.fontUse, and NoteMenuResultHandler receives the choice,
            // including the -1 entry.
            ChoiceDialog(
                requireActivity(),
                listItems,
                prefs!!.fontUse,
                callback = NoteMenuResultHandler(this)
            )

        }

        // Alignment
        requireView().findViewById<TextView>(ViewIds.tvAlign)?.text = getAlignmentLabel(noteStyle)
        // The menu is closed before the style sheet opens. The early returns stop the sheet from
        // opening once the fragment is detached from its context or activity.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_align)?.setThrottledClickListener(animDuration) {
            showNoteMenu(false)
            val ctx = context ?: return@setThrottledClickListener
            val activity = activity ?: return@setThrottledClickListener

            // The three callbacks handle a style change, a reload of the main note text and a
            // refresh of the note.
            NoteDialogs.showSelectSheet(
                activity,
                noteStyle,
                ctx,
                lifecycle,
                StyleChangeHandler(this),
                {
                    reloadMainNote()
                },
                RefreshNoteAction(this),
            )
        }
        // lockState -1 means the note is unlocked, and a tap starts locking it. Any other value
        // unlocks it at once and shows a toast.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_lock)?.setPressAlphaListener(animDuration) {
            if (viewModel?.lockState?.value == -1) {
                // With no stored passcode, the create-passcode dialog appears first and
                // PasscodeSetCallback handles the result.
                if (prefs!!.passCode == "") {

                    NoteDialogs.showCreatePassDialog(
                        requireContext(),
                        requireActivity(),
                        "create_new_pass",
                        PasscodeSetCallback(this),
                        {
                        }
                    )


                } else {
                    // Once a passcode has been entered, later notes lock without another prompt.
                    // Otherwise the passcode dialog runs first and LockNoteAction locks the note.
                    if (AppFlags.passcodeEntered) {
                        viewModel?.lockState?.value = 1
                        Toast.makeText(requireContext(), getString(R.string.locked_string), Toast.LENGTH_SHORT).show()

                    } else {
                        NoteDialogs.showPassDialog(requireContext(), requireActivity(),
                            LockNoteAction(this),
                            {
                            }
                        )
                    }
                }

            } else {
                viewModel?.lockState?.value = -1
                Toast.makeText(requireContext(), getString(R.string.unlocks), Toast.LENGTH_SHORT).show()


            }
        }
    } else {
        // setPanelOpen(false) runs even when the menu is already hidden. Only the animation is
        // skipped.
        setPanelOpen(false)
        if (requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer).visibility == View.GONE) return
        requireView().findViewById<View>(ViewIds.viewBackground)?.hide()
        // The container stays VISIBLE while it slides out and is set to GONE only when the
        // animation ends.
        YoYo.with(Techniques.SlideOutDown).duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer)?.visibility = View.GONE
            }
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.menuChooserContainer))
    }
}

/**
 * Returns the display label for style.alignment using the same values as toGravity: 0 gives left,
 * 1 center and 2 right, and any other value gives left.
 */
fun NoteFragment.getAlignmentLabel(style: NoteStyle): String {
    return when (style.alignment) {
        0 -> getString(R.string.left)
        1 -> getString(R.string.center)
        2 -> getString(R.string.right)
        else -> getString(R.string.left)
    }
}

/**
 * Asks for the camera permission and then launches the system camera, which writes the full-size
 * photo into a new file. The result comes back under REQUEST_IMAGE_CAPTURE, and the file path is
 * kept in cameraPath.
 */
fun NoteFragment.takePhoto() {
    askPermission(*arrayOf(Manifest.permission.CAMERA)) { res ->
                if (res.isAccepted) {
                    // These editor flags are set before the camera activity takes over the screen.
                    autoSave = true
                    isChanged = false
                    issave = false
                    // The camera launches only if the fragment still has an activity and some app
                    // can handle the capture intent. Otherwise nothing happens.
                    activity?.also { ma ->
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                            takePictureIntent.resolveActivity(ma.packageManager)?.also {
                                // If the file cannot be created, a retry toast is shown and the
                                // camera is not launched.
                                val photoFile: File? = try {
                                    createImageFile()
                                } catch (ex: IOException) {
                                    Toast.makeText(context, getString(R.string.tyr_agin), Toast.LENGTH_LONG).show()
                                    null
                                }
                                photoFile?.also {
                                    // The authority, the package name plus ".provider", must match
                                    // a FileProvider declared in the manifest, or getUriForFile
                                    // throws. The camera app writes to this content URI instead of
                                    // a raw file path.
                                    val photoURI = FileProvider.getUriForFile(
                                        ma,
                                        ma.packageName + ".provider",
                                        it
                                    )
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                                }
                            }
                        }
                    }

                }

            }.onDeclined { err ->
        if (err.isPermanentlyDenied) {
            // Only a permanent denial leads to the app's system settings page. Any failure to open
            // it is ignored.
            try {
                Toast.makeText(context, getString(R.string.no_camera_permissions), Toast.LENGTH_SHORT).show()
                val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                settingsIntent.data = Uri.fromParts("package", context?.packageName, null)
                context?.startActivity(settingsIntent)
            } catch (ignored: Exception) {
            }
        }
    }
}

/**
 * Shows or hides the panel for choosing a gallery image, a voice recording or a camera photo.
 * Unlike showNoteMenu, the listeners here are attached on every show call, before the check for a
 * panel that is already visible.
 */
fun NoteFragment.showImageChooser(show: Boolean) {
    if (show) {
        setPanelOpen(true)
        val animDuration = 500L
        audioAdapter?.stopPlayback()
        requireView().findViewById<TextView>(ViewIds.tvChoosePhoto).setPressScaleListener(animDuration) {
            // On Android 13 and above, READ_MEDIA_IMAGES is asked for first. If it is declined,
            // the legacy storage permissions are asked for next. Only a second refusal opens the
            // settings page.
            if (isTiramisuPlus()) {
                autoSave = false
                askPermission(
                    *arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                ) { result ->
                    val granted = result.isAccepted
                    if (granted) {
                        startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_IMAGE
                        )
                    }
                }.onDeclined {
                    autoSave = false
                    askPermission(
                        *arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) { result ->
                        val granted = result.isAccepted
                        if (granted) {
                            startActivityForResult(
                                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                REQUEST_CODE_IMAGE
                            )
                        }
                    }.onDeclined { noti ->
                        try {
                            autoSave = false
                            Toast.makeText(requireContext(), getString(R.string.no_storage_permissions), Toast.LENGTH_SHORT).show()
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", context?.packageName, null)
                            })
                        } catch (ignored: Exception) {
                        }
                    }
                }

            } else {
                autoSave = false
                askPermission(
                    *arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) { result ->
                    val granted = result.isAccepted
                    if (granted) {
                        startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_IMAGE
                        )
                    }
                }.onDeclined { err ->
                    try {
                        autoSave = false
                        Toast.makeText(requireContext(), getString(R.string.no_storage_permissions), Toast.LENGTH_SHORT).show()
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", context?.packageName, null)
                        })
                    } catch (ignored: Exception) {
                    }
                }
            }
        }

        // When prefs.pu is true, tapping voice only shows a toast. Otherwise recording is allowed
        // after the audio permission is granted, plus storage permissions below Android 13.
        requireView().findViewById<TextView>(ViewIds.tvVoice)?.setPressScaleListener(animDuration) {
            if (prefs!!.pu) {
                Toast.makeText(requireContext(), getString(R.string.pro_tu_use), Toast.LENGTH_SHORT).show()
            } else {
                if (isTiramisuPlus()) {
                    askPermission(*arrayOf(Manifest.permission.RECORD_AUDIO)) { result ->
                                val granted = result.isAccepted
                                if (granted) {
                                    // The recorder screen records the clip and adds it to the note.
                                    RecordPermissionCallback(this).invoke(result)
                                }
                            }.onDeclined {
                                try {
                                    Toast.makeText(requireContext(), getString(R.string.no_record_permissions), Toast.LENGTH_SHORT).show()
                                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                        data = Uri.fromParts("package", context?.packageName, null)
                                    })
                                } catch (ignored: Exception) {
                                }
                            }

                } else {
                    askPermission(
                        *arrayOf(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) { result ->
                        val granted = result.isAccepted
                        if (granted) {
                            AudioRecordPermissionCallback(this).invoke(result)
                        }
                    }.onDeclined {
                        try {
                            Toast.makeText(requireContext(), getString(R.string.no_storage_permissions), Toast.LENGTH_SHORT).show()
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", context?.packageName, null)
                            })
                        } catch (ignored: Exception) {
                        }
                    }
                }

            }
        }

        requireView().findViewById<TextView>(ViewIds.tvTakePhoto).setPressScaleListener(animDuration) {
            autoSave = false
            // The chooser is hidden before the camera opens, so the panel is closed when the user
            // returns.
            showImageChooser(false)
            takePhoto()
            AppFlags.setFirstLaunch(true)
        }

        // Here the early return skips only the slide-in, since all listeners above are already
        // attached.
        if (requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer).visibility == View.VISIBLE) return
        requireView().findViewById<View>(ViewIds.viewBackground)?.show()
        requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer).visibility = View.VISIBLE;
        YoYo.with(Techniques.SlideInUp)
            .duration(animDuration)
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer))
    } else {
        setPanelOpen(false)

        if (requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer).visibility == View.GONE) return

        requireView().findViewById<View>(ViewIds.viewBackground)?.hide()
        YoYo.with(Techniques.SlideOutDown).duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer)?.visibility =
                    View.GONE
            }
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.imageChooserContainer))
    }
}

/**
 * Shows or hides the search bar. Showing it also closes the note menu and opens the keyboard on
 * the query box, even when the bar is already visible.
 */
fun NoteFragment.showSearch(show: Boolean) {
    if (show) {
        audioAdapter?.stopPlayback()
        setPanelOpen(true)
        showNoteMenu(false)
        requireActivity().showKeyboard(requireView().findViewById<MyEditText>(ViewIds.search_query) )


        if (requireView().findViewById<RelativeLayout>(ViewIds.search_root).visibility == View.VISIBLE) return
        requireView().findViewById<RelativeLayout>(ViewIds.search_root).visibility = View.VISIBLE;
        YoYo.with(Techniques.SlideInUp)
            .duration(500L)
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.search_root))
        // The clear button is set up only when the bar goes from hidden to visible. It clears the
        // query and hides the keyboard.
        requireView().findViewById<ImageView>(ViewIds.search_clear).setPressScaleListener(500L) {
            clearSearchText()
            requireActivity().hideKeyboard()
        }

    } else {
        // Hiding slides the bar out and sets it to GONE only when the animation ends.
        setPanelOpen(false)
        if (requireView().findViewById<RelativeLayout>(ViewIds.search_root).visibility == View.GONE) return
        YoYo.with(Techniques.SlideOutDown).duration(500)
            .onEnd {
                requireView().findViewById<RelativeLayout>(ViewIds.search_root)?.visibility =
                    View.GONE
            }
            .playOn(requireView().findViewById<RelativeLayout>(ViewIds.search_root))
    }
}

/**
 * Formats a percentage for display, for example 75 gives "75%".
 */
fun NoteFragment.formatPercent(percent: Int): String = "$percent%"

 /**
  * Renders the given view into a PNG and opens the system share chooser, titled with the note's
  * title. The view must already be laid out: createBitmap throws on a zero width or height.
  */
 fun NoteFragment.shareViewAsImage(myView: View) {
     autoSave = false
     // The bitmap matches the view's current size, including content beyond the screen when a
     // scroll view is passed.
     val wallpaperBitmap = Bitmap.createBitmap(myView.width, myView.height, Bitmap.Config.ARGB_8888)
     val canvas = Canvas(wallpaperBitmap)
     // The canvas is filled before drawing, so transparent parts of the view come out opaque in
     // the PNG. Black or white is chosen by AppFlags.isDarkThemeOn().
     if (AppFlags.isDarkThemeOn()) {
         canvas.drawColor(Color.parseColor("#000000"))
     } else {
         canvas.drawColor(Color.parseColor("#ffffff"))
     }
    // The view is drawn over the filled background into the bitmap.
    myView.draw(canvas)

    val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
    sharingIntent.type = "image/png"
    // The receiving app gets temporary read access to the FileProvider URI, so it can open the
    // cached file.
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    sharingIntent.putExtra(
        Intent.EXTRA_STREAM,
        getImageUri(
            wallpaperBitmap, imageName
        )
    )
    requireContext().startActivity(
        Intent.createChooser(
            sharingIntent, titleText
        )
    )
}

/**
 * Saves the bitmap to the cache and returns a content URI for it. A null bitmap leaves the
 * directory null, and the !! then throws.
 */
fun NoteFragment.getImageUri(inImage: Bitmap?, name: String?): Uri {
    val cacheDir = if (inImage == null) null else saveBitmapToCache(inImage, name.toString())
    return getCachedImageUri(cacheDir!!, name)
}

fun NoteFragment.getCachedImageUri(directory: File, name: String?): Uri {
    // The file name comes from the top-level imageName, so with "img" this resolves to
    // images/img.png, the file saveBitmapToCache writes.
    val imageFile = File(directory, imageName + ".png")
    return FileProvider.getUriForFile(
        context!!, context!!.packageName + ".provider",
        imageFile
    )
}

/**
 * Writes the bitmap as a PNG into the cache's images folder, overwriting any earlier share image.
 * It returns the folder even when writing failed with an IOException.
 */
fun NoteFragment.saveBitmapToCache(bitmap: Bitmap, name: String): File? {
    var imagesDir: File? = null
    try {
        imagesDir = File(context!!.cacheDir, "images")
        if (imagesDir.exists()) {
            imagesDir.delete()
        }
        imagesDir.mkdirs()
        // The path uses the top-level imageName and not the name parameter, matching
        // getCachedImageUri.
        val fos = FileOutputStream("${imagesDir.toString()}/$imageName.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.close()
    } catch (ignored: IOException) {
    }
    return imagesDir
}

 /**
  * Opens the share dialog, and its choice drives everything here. The first callback receives true
  * for text or false for image, and the second callback copies the note text to the clipboard.
  * Nothing happens once the fragment is detached from its context.
  */
 fun NoteFragment.shareNote() {
     val ctx = context
     if (ctx != null) {
         NoteDialogs.showShareNoteDialog(ctx, { byText ->
             if (byText) {
                 autoSave = true
                 // Done items are prefixed "☑ " and open items "☐ ", one per line with no leading
                 // newline: [done "a", open "b"] gives "☑ a\n☐ b", and [open "a"] gives "☐ a".
                 var checklistItemsString = ""
                 if (checklistItems.size > 0) {
                     for (checklist in checklistItems.indices) {
                         if (checklist == 0) {
                             if (checklistItems[checklist].isDone) {
                                 checklistItemsString = "☑ " + checklistItems[checklist].title
                             } else {
                                 checklistItemsString = "☐ " + checklistItems[checklist].title
                             }
                         } else {
                             if (checklistItems[checklist].isDone) {
                                 checklistItemsString += "\n☑ " + checklistItems[checklist].title
                             } else {
                                 checklistItemsString += "\n☐ " + checklistItems[checklist].title
                             }
                         }
                     }
                 }

                 // The shared text has the title, a blank line, the first body field, the
                 // checklist lines, a blank line, then the second and third body fields. The title
                 // is also sent as the subject.
                 val shareText = "$titleText \n\n$contentText \n$checklistItemsString" +
                         "\n\n$contentText2 \n$contentText3 "
                 val sendIntent: Intent = Intent().apply {
                     action = Intent.ACTION_SEND
                     type = "text/plain"
                     putExtra(Intent.EXTRA_SUBJECT, "$titleText")
                     putExtra(Intent.EXTRA_TEXT, shareText)
                 }

                 val shareIntent = Intent.createChooser(sendIntent, getString(R.string.bytext))
                 startActivity(shareIntent)


                 if (shareText.length == 10) {
                     Toast.makeText(context, getString(R.string.blankkknote), Toast.LENGTH_SHORT)
                         .show()
                 }
             } else {
                 // The 520 ms wait outlasts the 500 ms panel slide animations before the scroll
                 // view is captured.
                 Handler().postDelayed({
                     // The screen may have been left during the wait.
                     if (view == null) return@postDelayed
                     shareViewAsImage(requireView().findViewById<NestedScrollView>(ViewIds.nestedScrollView))
                 }, 520)
             }
         }, {
             // The checklist is built the same way as for the shared text, so done items get "☑ "
             // and open items "☐ ".
             var checklistItemsString = ""
             if (checklistItems.size > 0) {
                 for (checklist in checklistItems.indices) {
                     if (checklist == 0) {
                         if (checklistItems[checklist].isDone) {
                             checklistItemsString = "☑ " + checklistItems[checklist].title
                         } else {
                             checklistItemsString = "☐ " + checklistItems[checklist].title
                         }
                     } else {
                         if (checklistItems[checklist].isDone) {
                             checklistItemsString += "\n☑ " + checklistItems[checklist].title
                         } else {
                             checklistItemsString += "\n☐ " + checklistItems[checklist].title
                         }
                     }
                 }
             }
             // Same layout as the shared text, except that the separator after the title is
             // TextSeparators.spaceBlankLine.
             val noteText = "$titleText${TextSeparators.spaceBlankLine}$contentText \n$checklistItemsString" +
                     "\n\n$contentText2 \n$contentText3 "
             // Nothing is copied if the fragment has lost its context.
             context?.copyToClipboard(noteText)
         })
     }
}

/**
 * Creates an empty, uniquely named JPEG file for the camera to write to and records its path in
 * cameraPath for the result handler. IOException reaches the caller, and takePhoto handles it.
 */
@Throws(IOException::class)
private fun NoteFragment.createImageFile(): File {
    // The timestamp uses the yyyyMMdd_HHmmss pattern in the default locale. createTempFile then
    // adds its own unique part before ".jpg", so two photos taken in the same second do not clash.
    @SuppressLint("SimpleDateFormat") val timeStamp: String =
        SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // Pictures go in an iNote subfolder of the app's external pictures directory. If that
    // directory or the activity is unavailable, the null directory makes createTempFile use the
    // system temp directory.
    val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES+ "/iNote")
    val image = File.createTempFile(
        PicassoStrings.jpegFilePrefix + timeStamp + "_", ".jpg", storageDir
    )
    cameraPath = image.absolutePath
    return image
}

/**
 * A two-choice dialog: 1 shares the note as text and 2 shares it as an image. Unlike shareNote,
 * the text here comes from the view model's live values rather than the fragment's text fields.
 */
fun NoteFragment.showShareDialog() {
    ChoiceDialog(
        requireActivity(),
        arrayListOf(ChoiceItem(1, getString(R.string.bytext)), ChoiceItem(2, getString(R.string.byimage)))
    ) {
        // Any choice other than 1 takes the image path.
        if (it == 1) {
            autoSave = false
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND

                var checklistItemsString = ""
                if (checklistItems.size > 0) {
                    for (checklist in checklistItems.indices) {
                        if (checklist == 0) {
                            if (checklistItems[checklist].isDone) {
                                checklistItemsString = "☑ " + checklistItems[checklist].title
                            } else {
                                checklistItemsString = "☐ " + checklistItems[checklist].title
                            }
                        } else {
                            if (checklistItems[checklist].isDone) {
                                checklistItemsString += "\n☑ " + checklistItems[checklist].title
                            } else {
                                checklistItemsString += "\n☐ " + checklistItems[checklist].title
                            }
                        }
                    }
                }



                // A null view model value becomes the text "null", because Kotlin's toString on a
                // nullable receiver returns that. TextSeparators.blankLine separates the checklist
                // from the second body field.
                val shareText = "${viewModel!!.titleNote.value.toString()} \n\n${viewModel!!.contentNote.value.toString()} \n$checklistItemsString" +
                        "${TextSeparators.blankLine}${viewModel!!.content2.value.toString()} \n${viewModel!!.content3.value.toString()} "
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, viewModel!!.titleNote.value.toString())
                putExtra(Intent.EXTRA_TEXT, shareText)
            }

            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.bytext))
            startActivity(shareIntent)
        } else {
            // Hide the menu note before taking the screenshot
            showNoteMenu(false)

            // The 520 ms delay outlasts the 500 ms slide-out of the menu, so the menu is not in
            // the captured image. The view check skips the capture if the screen has been left.
            Handler().postDelayed({
                if (view == null) return@postDelayed
                shareViewAsImage(requireView().findViewById<NestedScrollView>(ViewIds.nestedScrollView))
            }, 520)
        }
    }
}

/**
 * Puts the note cursor at the start, so the first match search begins from the top, and then
 * returns focus to the query box.
 */
private fun NoteFragment.openSearch() {
    val queryBox = searchQuery
    requireActivity().showKeyboard(queryBox)
    // Focus the note text with the cursor at the start
    val editText = requireView().findViewById<MyEditText>(ViewIds.text_note_view)
    editText?.let {
        it.requestFocus()
        it.setSelection( 0)
    }
    // The 250 ms delay lets the note field take focus first. The query box then takes focus back,
    // so the keyboard types into the search.
    queryBox.postDelayed({
        queryBox.requestFocus()

    }, 250)
}

 /**
  * Updates the folder label. Id 0 means all notes and needs no lookup, and any other id is loaded
  * from the database off the main thread.
  */
 fun NoteFragment.changeFolder(folderId: Int) {

     if (folderId != 0) {
         // The coroutine belongs to the view's lifecycle, so it is cancelled if the view is
         // destroyed before the lookup finishes. The label update runs back on the main thread.
         viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
             val folder = AppConfig.database(requireActivity()).getFolder(folderId)
             withContext(Dispatchers.Main) {
                 ChangeFolderAction(this@changeFolder, folder).invoke()
             }
         }
     } else {
         requireView().findViewById<TextView>(ViewIds.tvFolderChoose)?.text = getString(R.string.all_notes)

     }
}
