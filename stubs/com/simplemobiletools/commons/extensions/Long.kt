// Replacement for Simple Mobile Tools commons Long extensions (library not served): format a timestamp.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale

/** dateFormat null = "dd.MM.yyyy"; timeFormat null = the device's 12/24-hour clock, "" = date only. */
fun Long.formatDate(context: Context, dateFormat: String? = null, timeFormat: String? = null): String {
    val useDateFormat = dateFormat ?: "dd.MM.yyyy"
    val useTimeFormat = timeFormat ?: if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
    val cal = Calendar.getInstance(Locale.getDefault())
    cal.timeInMillis = this
    val pattern = if (useTimeFormat.isEmpty()) useDateFormat else "$useDateFormat, $useTimeFormat"
    return DateFormat.format(pattern, cal).toString()
}
