// Replacement for the private iaplibrary's file helper (not served): reads an asset file as text.
package util

import android.content.Context

object FileUtil {
    fun readText(name: String, context: Context): String = context.assets.open(name).bufferedReader().use { it.readText() }
}
