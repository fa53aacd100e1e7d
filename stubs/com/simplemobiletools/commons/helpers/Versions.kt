// Replacement for Simple Mobile Tools commons SDK checks (library not served).
package com.simplemobiletools.commons.helpers

import android.os.Build

fun isTiramisuPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
