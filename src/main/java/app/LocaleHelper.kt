/*
 * Switches the app's language at runtime. setLanguage stores the choice, rebuilds both the shared
 * application context and the given context with that locale, and relaunches MainActivity in a new
 * task. Activities then call applyLanguage from attachBaseContext so their base context picks up
 * the stored language.
 */
package app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build

import java.util.Locale

object LocaleHelper {
    /**
     * setLanguage fills this only while it is null, so it keeps the locale seen before the first
     * override.
     */
    var defaultLocale: Locale? = null
    var currentLanguage: String? = null

    @SuppressLint("AppBundleLocaleChanges")
    private fun updateLocale(context: Context, language: String?): Context {
        // Only the language part of a tag such as "en_US" is used
        val lang = language?.substringBefore("_")
        // A null language falls back to the system locale saved before the first override.
        val locale = if (lang != null) {
            Locale(lang)
        } else {
            defaultLocale ?: Locale.getDefault()
        }

        // Also changes the process-wide default locale.
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale)
            context.createConfigurationContext(config)

        } else {
            config.locale = locale
            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }
        return context.createConfigurationContext(config)
    }

    fun applyLanguage(context: Context): Context {
        val language = currentLanguage
        // A null or blank choice means no override, so the context passes through untouched.
        return if (language == null || language.isBlank()) context
        else updateLocale(context, language)
    }

    fun setLanguage(context: Context, language: String?): Context {
        if (defaultLocale == null) {
            defaultLocale = Locale.getDefault()
        }

        currentLanguage = language
        AndroidApp.appContext = updateLocale(AndroidApp.appContext, language)

        val newContext = updateLocale(context, language)

        // CLEAR_TASK plus NEW_TASK discards the existing back stack, so no activity survives with
        // the old locale.
        Intent(newContext, MainActivity::class.java)
            .apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
            .also { newContext.startActivity(it) }

        return newContext
    }
}
