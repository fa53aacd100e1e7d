// Replacement for florent37 expansionpanel ExpansionLayout (library not served): a container whose content expands and collapses.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Collapsed = its children are hidden; the layout's own visibility stays with its callers. */
class ExpansionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var isExpanded: Boolean = attrs?.getAttributeBooleanValue(RES_AUTO, "expansion_expanded", false) ?: false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyState()
    }

    /**
     * The animated flag is ignored and children only switch visibility; the library animates the
     * height.
     */
    fun expand(animated: Boolean) {
        isExpanded = true
        applyState()
    }

    fun collapse(animated: Boolean) {
        isExpanded = false
        applyState()
    }

    fun toggle(animated: Boolean) = if (isExpanded) collapse(animated) else expand(animated)

    private fun applyState() {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
    }

    companion object {
        internal const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
