/*
 * Scans MediaStore for image rows and keeps those whose file exists and is over 5000 bytes,
 * appending them to the caller-owned images list. It then switches to the main thread to show
 * them: it sorts a newest-first copy into imagesRef, binds a three-column grid adapter to the
 * RecyclerView inside viewRef's view, and updates the loading text. The adapter's selection
 * callback rewrites chosenPaths and chosenUris. The query and file checks run on the caller's
 * dispatcher, and images is only ever appended to here.
 */
package com.velmelix.inote.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ImageChooseAdapter
import com.simplemobiletools.commons.extensions.beGone
import com.velmelix.inote.models.ImageLocal
import com.velmelix.inote.noteios.noteiphone.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadImagesCoroutine(
    private val context: Context,
    private val seenKeys: HashMap<Long, String?>,
    private val images: ArrayList<ImageLocal>,
    private val pathsSeen: HashMap<String, String?>,
    private val imagesRef: Ref.ObjectRef<List<ImageLocal>>,
    private val chosenPaths: ArrayList<String>,
    private val chosenUris: ArrayList<String>,
    private val viewRef: Ref.ObjectRef<View>
) {

    suspend fun loadImages() {
        // From Android 10 (Q) the path is rebuilt from RELATIVE_PATH plus DISPLAY_NAME, and the
        // name comes from DISPLAY_NAME; older versions read the full path from DATA and the name
        // from TITLE.
        var filePathColumn: Array<String?>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePathColumn = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.BUCKET_ID,
            )
        } else {
            filePathColumn = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.BUCKET_ID,
            )
        }

        var filesUri = MediaStore.Files.getContentUri("external")
        val resolver = context.applicationContext.contentResolver
        // Selects only rows whose MEDIA_TYPE equals MEDIA_TYPE_IMAGE and asks for no sort order;
        // ImageComparator does the ordering later.
        val imageCursor = resolver.query(filesUri, filePathColumn as Array<out String>, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, null)
        // A null or empty cursor skips the scan, so the UI step still runs and shows whatever
        // images already holds.
        if (imageCursor != null && imageCursor.count > 0) {
            while (imageCursor!!.moveToNext()) {
                // Any exception, such as a missing column from getColumnIndexOrThrow, drops just
                // this row, and the loop moves on to the next.
                try {
                    val id: Long =
                        imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                    val title = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    } else imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE))
                    // For example, RELATIVE_PATH Pictures/Camera/ and DISPLAY_NAME a.jpg give
                    // sdcard/Pictures/Camera/a.jpg.
                    val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "sdcard/" + imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.RELATIVE_PATH)) + "" + imageCursor.getString(
                            imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        )
                    } else imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                    // Appends the row id as the last path segment of the external files URI; this
                    // string becomes ImageLocal.uri.
                    val uri = Uri.withAppendedPath(filesUri, "" + id)
                    val idFolder = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID))
                    // Skips the row when the folder name column is missing
                    imageCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                    // lastModified returns 0 for a missing file; the value becomes timeCreated and
                    // drives the newest-first sort.
                    val timeImage = File(path).lastModified()
                    // Rows whose file is absent, or is 5000 bytes or smaller, are left out.
                    if (File(path).exists() && File(path).length() > 5000) {
                        seenKeys.containsKey(idFolder)
                        images.add(
                            ImageLocal(
                                id.toInt(),
                                idFolder,
                                title,
                                uri.toString(),
                                path!!,
                                timeImage,
                                false
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            }
            imageCursor!!.close()
            // The two maps are cleared only after a non-empty scan.
            seenKeys.clear()
            pathsSeen.clear()
        } else imageCursor?.close()
        withContext(Dispatchers.Main) {
            // Sorts a copy, so images keeps query order while imagesRef holds the newest-first
            // list the adapter shows.
            imagesRef.element = images.sortedWith(ImageComparator()).toMutableList()
            // Each selection change replaces both lists from the chosen items, which keeps
            // chosenPaths and chosenUris index-aligned.
            val imageAdapter = ImageChooseAdapter(context, imagesRef.element) { chosen ->
                chosenPaths.clear()
                chosenUris.clear()
                chosen.forEach {
                    chosenPaths.add(it.path)
                    chosenUris.add(it.uri)
                }
            }
            // Three columns, vertical scrolling and no reverse layout; the layout manager is set
            // before the adapter.
            viewRef.element.findViewById<RecyclerView>(R.id.rvChooseImage).layoutManager =
                GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            viewRef.element.findViewById<RecyclerView>(R.id.rvChooseImage).adapter = imageAdapter
            // When there are images the loading text is hidden; when there are none it shows
            // no_items_found. The ?. call does nothing if the layout has no tvLoading.
            if (imagesRef.element.isNotEmpty())
                viewRef.element.findViewById<TextView>(R.id.tvLoading)?.beGone()
            else
                viewRef.element.findViewById<TextView>(R.id.tvLoading)?.text = context.getString(R.string.no_items_found)
        }
    }

}
