/*
 * Checks that tapping a picture in the editor opens the full-screen viewer on that picture. Two
 * small red PNGs are written to the app's files directory and stored on one note. The editor opens
 * on that note, and the second tile is tapped. The viewer's ViewPager2 must then hold both
 * pictures, start at index 1, hide the ad row, and give that page's ImageView a height and, in
 * time, a drawable.
 */
package com.velmelix.inote.ui.notefragment

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private val t = EditorTestSupport()

    /**
     * A 40×30 px bitmap filled with red, written as a PNG. The file path is what the note stores.
     */
    private fun picture(name: String) = File(t.context.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun imageOpensFullScreenAtTheTappedOneAndShowsItWithNoAdRow() {
        t.open(t.store(Note().apply { images = arrayListOf(picture("a.png"), picture("b.png")) }))
        val tile = t.root.findViewById<RecyclerView>(R.id.rvImageNote).findViewHolderForAdapterPosition(1)!!.itemView
        t.tap(tile.findViewById(R.id.root_album))
        assertEquals(R.id.imagePreviewFragment, t.host.navController.currentDestination!!.id)
        val viewer = t.host.childFragmentManager.fragments.first { it is ImagePreviewFragment }.requireView()
        val pager = viewer.findViewById<ViewPager2>(R.id.vpSlideHome)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // No ad loads here, as on a device without one: the ad row is gone and the page still fills the screen.
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.layoutAds).visibility)
        // ViewPager2's first child is its inner RecyclerView. A page's holder exists only after
        // layout, so it is polled for.
        t.waitFor { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) != null }
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.ivImagePreview)
        assertTrue(page.height > 0)
        t.waitFor { page.drawable != null }
    }
}
