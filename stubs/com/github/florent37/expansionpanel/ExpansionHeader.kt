// Replacement for florent37 expansionpanel ExpansionHeader (library not served): a header whose tap expands/collapses its ExpansionLayout.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/** Its layout is the view named by app:expansion_layout, else the next ExpansionLayout beside it. */
class ExpansionHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val expansionLayoutId = attrs?.getAttributeResourceValue(ExpansionLayout.RES_AUTO, "expansion_layout", 0) ?: 0

    init {
        // Every tap toggles here; the library's header can turn that off and rotates an indicator.
        setOnClickListener { findExpansionLayout()?.toggle(true) }
    }

    private fun findExpansionLayout(): ExpansionLayout? {
        val parent = parent as? ViewGroup ?: return null
        if (expansionLayoutId != 0) {
            (parent.findViewById<android.view.View>(expansionLayoutId) as? ExpansionLayout)?.let { return it }
        }
        for (i in parent.indexOfChild(this) + 1 until parent.childCount) {
            (parent.getChildAt(i) as? ExpansionLayout)?.let { return it }
        }
        return null
    }
}
