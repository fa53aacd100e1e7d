/*
 * Gives each note kind a stable int through value: 0 for text, 1 for checklist.
 */
package com.velmelix.inote.common

enum class NoteType(val value: Int) {
    TYPE_TEXT(0),
    TYPE_CHECKLIST(1)
}
