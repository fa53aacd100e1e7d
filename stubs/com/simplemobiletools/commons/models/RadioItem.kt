// Replacement for Simple Mobile Tools commons RadioItem (library not served): one choice of a RadioGroupDialog.
package com.simplemobiletools.commons.models

data class RadioItem(val id: Int, val title: String, val value: Any = id)
