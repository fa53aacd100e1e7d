// Replacement for Simple Mobile Tools commons Int extensions (library not served): clear a flag bit.
package com.simplemobiletools.commons.extensions

fun Int.removeBit(bit: Int) = this and bit.inv()
