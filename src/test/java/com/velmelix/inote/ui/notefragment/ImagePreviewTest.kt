package com.velmelix.inote.ui.notefragment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.simplemobiletools.notes.pro.models.Note
import com.velmelix.inote.noteios.noteiphone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private val t = EditorTestSupport()

    @Test
    fun imageOpensFullScreenAtTheTappedOne() {
        t.open(t.store(Note().apply { images = arrayListOf("/a.png", "/b.png") }))
        val tile = t.root.findViewById<RecyclerView>(R.id.rvImageNote).findViewHolderForAdapterPosition(1)!!.itemView
        t.tap(tile.findViewById(R.id.root_album))
        assertEquals(R.id.imagePreviewFragment, t.host.navController.currentDestination!!.id)
        val pager = t.host.childFragmentManager.fragments.first { it is ImagePreviewFragment }.requireView().findViewById<ViewPager2>(R.id.vpSlideHome)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
    }
}
