/*
 * Hosts a freehand drawing screen where tool buttons pick pencil, marker, eraser or a color from a
 * picker dialog, and a DrawingView reports stroke starts and undo/redo availability back through a
 * listener. Strokes with a tool other than the eraser set the dirty flag, which gates both the
 * Done button and the undo/redo icon highlighting. On Done, the drawn area is cropped from the
 * view into a bitmap with a 50-pixel margin and written as a PNG under the app's external pictures
 * folder. Its path is then appended to the activity-scoped NoteViewModel's image list before
 * navigating back, all inside a coroutine job that is cancelled and recreated on every save.
 */
package com.velmelix.inote.ui.paintnote

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import colorpicker.ColorPickerDialog
import app.notes.AppFlags
import extensions.updateStatusBar
import app.dialogs.setPressScaleListener
import app.dialogs.setPressScaleSubtleListener
import app.notes.drawing.applyToolWidth
import app.notes.drawing.dismissLoadingDialog
import app.notes.drawing.hideAllToolBoxes
import app.notes.drawing.initDrawTools
import app.notes.drawing.selectTool
import app.notes.drawing.setToolColor
import app.notes.drawing.setupSeekBars
import app.notes.drawing.showLoadingDialog
import com.velmelix.inote.noteios.noteiphone.R
import com.velmelix.inote.ui.customview.DrawingView
import com.velmelix.inote.ui.customview.PAINT_COLOR_PICKER
import com.velmelix.inote.ui.customview.PAINT_ERASE
import com.velmelix.inote.ui.customview.PAINT_MARKER
import com.velmelix.inote.ui.customview.PAINT_PENCIL
import com.squareup.picasso.PicassoStrings
import views.ViewIds
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.afollestad.materialdialogs.MaterialDialog
import com.velmelix.inote.viewmodel.NoteViewModel
import java.io.File
import java.io.FileOutputStream

class DrawNoteFragment : Fragment() {

    /**
     * Compared against PAINT_ERASE when a stroke starts and mapped to a name in updatePaintMode;
     * any value outside the PAINT_ constants falls back to the pencil name.
     */
    var tool = 0
    val logTag = "AppDebug"

    /**
     * Null until onViewCreated assigns it, and the picker dialog dereferences it with !!, so the
     * picker must not open before the view is set up.
     */
    var color: Int? = null
    private var viewModel: NoteViewModel? = null

    var toolName = "Pencil"
    var defaultColor = "#FFC90C"

    var brush: MaterialDialog? = null
    var scale = 0f
    /**
     * Becomes true only when a stroke starts with a tool other than the eraser and is never reset
     * here; it decides whether Done saves and whether undo/redo icons are highlighted.
     */
    var dirty = false
    /**
     * Replaced on every save so that cancelling it stops a previous save that may still be
     * running.
     */
    private var job: CompletableJob = SupervisorJob()

    companion object {
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_paint, container, false)
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
        // No binding to clear
    }

    override fun onResume() {
        super.onResume()
        AppFlags.setProActive(false)

        val activity = activity
        if (activity != null) {
            updateStatusBar(activity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        color = Color.parseColor("#E4B645")

        setupTheme()

        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)

        // The dialog opens on the current color; confirming makes the picked color current,
        // switches to color-picker mode, tints the icon and passes the color to the drawing tools.
        requireView().findViewById<FrameLayout>(ViewIds.color_picker).setPressScaleSubtleListener(
            500L, action = {
                ColorPickerDialog(
                    requireActivity(),
                    color!!
                ) { ok: Boolean, pickedColor: Int ->
                    if (ok) {
                        color = pickedColor
                        selectTool(PAINT_COLOR_PICKER)
                        requireView().findViewById<ImageView>(ViewIds.ivChooseColor).setColorFilter(pickedColor)
                        setToolColor(pickedColor)
                    }
                }
            })

        requireView().findViewById<ImageView>(ViewIds.ivBack).setPressScaleListener(500L, action = {
            findNavController().popBackStack()
        })

        requireView().findViewById<TextView>(ViewIds.tvBackPaint).setPressScaleListener(500L, action = {
            findNavController().popBackStack()
        })

        requireView().findViewById<ImageView>(ViewIds.ivPencil).setOnClickListener {
            selectTool(PAINT_PENCIL)
        }

        requireView().findViewById<ImageView>(ViewIds.ivMarker).setOnClickListener {
            selectTool(PAINT_MARKER)
        }

        requireView().findViewById<ImageView>(ViewIds.ivErase).setOnClickListener {
            selectTool(PAINT_ERASE)
        }

        // Nothing happens when only the eraser has been used, so an unchanged or erase-only
        // drawing is never saved.
        requireView().findViewById<TextView>(ViewIds.tvDone).setPressScaleListener(500L, action = {
            if (dirty) {
                saveImage()
            }
        })

        requireView().findViewById<DrawingView>(ViewIds.drawView).setListener(object : DrawingView.Listener {
            override fun onDrawStart() {
                hideAllToolBoxes()
                // Eraser strokes alone do not count as a change.
                if (tool != PAINT_ERASE) {
                    dirty = true
                }
            }

            override fun onRedoAvailable(canRedo: Boolean) {
                // Redo is shown fully opaque only when it is available and something has been
                // drawn; otherwise it is dimmed to 0.4.
                if (canRedo && dirty) {
                    requireView().findViewById<ImageView>(ViewIds.ivRedo).alpha = 1f
                } else {
                    requireView().findViewById<ImageView>(ViewIds.ivRedo).alpha = 0.4f
                }
            }

            override fun onUndoAvailable(canUndo: Boolean) {
                if (canUndo) {
                    // With undo available but nothing drawn yet, the fragment undoes the entry
                    // itself instead of highlighting the button, so history created before any
                    // real stroke is unwound at once.
                    if (dirty) {
                        requireView().findViewById<ImageView>(ViewIds.ivUndo).alpha = 1f
                    } else {
                        requireView().findViewById<DrawingView>(ViewIds.drawView).undo()
                    }
                } else {
                    requireView().findViewById<ImageView>(ViewIds.ivUndo).alpha = 0.4f
                }
            }
        })

        requireView().findViewById<ImageView>(ViewIds.ivUndo).setOnClickListener {
            requireView().findViewById<DrawingView>(ViewIds.drawView).undo()
        }

        requireView().findViewById<ImageView>(ViewIds.ivRedo).setOnClickListener {
            requireView().findViewById<DrawingView>(ViewIds.drawView).redo()
        }

        setupSeekBars()
        initDrawTools()
        // The pencil width is set only after the seek bars and tools are initialised.
        applyToolWidth(PAINT_PENCIL, 50f)
    }

    //SaveImage
    private fun saveImage() {
        // Refreshes toolName from the current tool before saving.
        updatePaintMode()

        showLoadingDialog()
        job.cancel()
        job = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.IO + job)
        scope.launch {

            try {
                var fos: FileOutputStream


                val drawView = requireView().findViewById<DrawingView>(ViewIds.drawView)

                // Size is the drawn bounding box plus 100 pixels, a 50-pixel margin on each side;
                // for minX 200 and maxX 700 the width is 600. If max is below min the size is
                // invalid, createBitmap throws and the catch below handles it.
                val bitmap = Bitmap.createBitmap(
                    drawView.maxX - drawView.minX + 100,
                    drawView.maxY - drawView.minY + 100,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(bitmap)

                // Drawing the view and everything after it, including the file write and LiveData
                // updates, runs on the main thread.
                withContext(Dispatchers.Main) {


                    // Shifts the view so minX lands at x=50; with minX 200 the translation is
                    // -150.
                    canvas.translate(-drawView.minX.toFloat() + 50, -drawView.minY.toFloat() + 50)
                    drawView.draw(canvas)


                    // If the fragment has no context any more, the whole save block is skipped.
                    this@DrawNoteFragment.context?.let { context ->
                        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/PinIt")
                        if (!dir.exists()) {
                            dir.mkdir()
                        }


                        // The file is named from the current time in milliseconds, with no
                        // extension, inside the PinIt folder created above.
                        val file =
                            File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PinIt/image" + System.currentTimeMillis())
                        fos = FileOutputStream(file)
                        // PNG is lossless, so the quality argument of 90 has no effect; use closes
                        // the stream even when compress fails.
                        fos.use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) }
                        dismissLoadingDialog()

                        // The cast requires listImage to hold an ArrayList; the same list is
                        // mutated and then reassigned so that observers are notified.
                        val list = viewModel!!.listImage.value as ArrayList<String>
                        list.add(file.path)


                        viewModel!!.listImage.value = list
                        Log.i("testlistpaint", list.toString())
                        // Signals observers of the shared view model that the image list changed.
                        viewModel!!.imagesChanged.value = true
                        findNavController().popBackStack()
                    }
                }


            } catch (ex: Exception) {
                // Any failure, such as an invalid bitmap size, a failed cast or an I/O error, is
                // only logged; the dialog is dismissed on the main thread and the screen stays
                // open.
                Log.e(logTag, "saveImage: $ex")
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                }

            }
        }

    }


    // ----- THEME -----
    private fun setupTheme() {
        // The purple theme wins over the dark theme when both are set.
        if (AppFlags.isPurpleThemeOn()) {
            // Purple theme colors both the root layout and the bottom bar; the safe calls skip
            // views missing from the layout.
            requireView().findViewById<RelativeLayout>(ViewIds.rl)?.setBackgroundColor(Color.parseColor("#212438"))
            requireView().findViewById<View>(ViewIds.bottomView)?.setBackgroundColor(Color.parseColor("#212438"))
        } else if (AppFlags.isDarkThemeOn()) {
            requireView().findViewById<RelativeLayout>(ViewIds.rl)?.setBackgroundColor(Color.parseColor("#1c1c1e"))
            requireView().findViewById<View>(ViewIds.bottomView)?.setBackgroundColor(Color.parseColor("#1c1c1e"))
        }
    }

    private fun updatePaintMode() {
        // Only the pencil name comes from PicassoStrings; marker and eraser names are literal
        // strings.
        toolName = when (tool) {
            PAINT_PENCIL -> PicassoStrings.pencilToolName
            PAINT_MARKER -> "Marker"
            PAINT_ERASE -> "Erase"
            else -> PicassoStrings.pencilToolName
        }
    }
}
