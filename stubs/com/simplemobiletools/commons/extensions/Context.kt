// Replacement for Simple Mobile Tools commons Context extensions (library not served): toasts and the window manager.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.view.WindowManager
import android.widget.Toast

@JvmOverloads
fun Context.toast(id: Int, length: Int = Toast.LENGTH_SHORT) = toast(getString(id), length)

@JvmOverloads
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    // Shown on the calling thread here; the commons library posts the toast to the main thread
    // when called elsewhere.
    Toast.makeText(this, msg, length).show()
}

val Context.windowManager: WindowManager get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

@JvmOverloads
fun Context.showErrorToast(exception: Exception, length: Int = Toast.LENGTH_LONG) = toast(exception.toString(), length)
