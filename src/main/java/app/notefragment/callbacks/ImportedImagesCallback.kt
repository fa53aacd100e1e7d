/*
 * Adds picked image paths to the fragment's image list, assigns that list to the view model, and
 * marks the images as changed.
 */
package app.notefragment.callbacks

import com.velmelix.inote.ui.notefragment.NoteFragment

class ImportedImagesCallback(private val fragment: NoteFragment) :
    (ArrayList<String>) -> Unit {
    override fun invoke(paths: ArrayList<String>) {
        addItems(paths)
    }

    fun addItems(paths: ArrayList<String>) {
        fragment.imagePaths.addAll(paths)
        fragment.viewModel!!.listImage.value = fragment.imagePaths
        fragment.viewModel!!.imagesChanged.value = true
    }

}
