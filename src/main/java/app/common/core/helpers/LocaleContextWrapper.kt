/*
 * wrap changes the process-wide default locale, applies that locale to the given context's
 * configuration and returns a new wrapper around a context created from it.
 */
package app.common.core.helpers

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

/**
 * Gives a context whose resources use the given language, e.g. "en" for the English setting.
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    fun wrap(context: Context, language: String): ContextWrapper {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return LocaleContextWrapper(context.createConfigurationContext(configuration))
    }
}
