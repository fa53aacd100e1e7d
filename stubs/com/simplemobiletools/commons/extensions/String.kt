// Replacement for Simple Mobile Tools commons String extensions (library not served): start positions of a search text.
package com.simplemobiletools.commons.extensions

/** Start index of each non-overlapping, case-insensitive occurrence of textToHighlight. */
fun String.searchMatches(textToHighlight: String): ArrayList<Int> {
    val indexes = ArrayList<Int>()
    if (textToHighlight.isEmpty()) {
        return indexes
    }
    var index = indexOf(textToHighlight, 0, true)
    while (index >= 0) {
        indexes.add(index)
        index = indexOf(textToHighlight, index + textToHighlight.length, true)
    }
    return indexes
}
