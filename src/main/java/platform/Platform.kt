/*
 * Provides helpers for finding the Activity behind a lifecycle owner and for reading the device
 * locale as the remote parameters need it. Every LocaleInfo function reads only the first locale
 * of the resource configuration.
 */
package platform

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

object Platform {

    /** The activity behind a lifecycle owner: the activity itself, or a fragment's. */
    fun findActivity(owner: LifecycleOwner): Activity? = when (owner) {
        is Activity -> owner
        is Fragment -> owner.activity
        else -> null
    }

    /** The device's region and language, as the remote parameters key them. */
    object LocaleInfo {
        /**
         * Uses the first entry of the configuration's locale list, which is the user's top
         * language.
         */
        private fun locale(context: Context): Locale = context.resources.configuration.locales[0]

        /**
         * Uppercases with Locale.ROOT, so the result does not depend on the device language's
         * casing rules.
         */
        fun countryCode(context: Context): String = locale(context).country.uppercase(Locale.ROOT)

        /** "zh-Hant" or "zh-Hans" for Chinese, else the language code, such as "en" or "ja". */
        fun localeKey(context: Context): String {
            val locale = locale(context)
            // Non-Chinese locales return only the language, so "en-US" gives "en".
            if (locale.language != "zh") return locale.language
            // Traditional when the script is Hant, or when the region is HK, MO or TW even without
            // a script. So "zh-TW" gives "zh-Hant" and "zh-CN" gives "zh-Hans".
            val traditional = locale.script == "Hant" || countryCode(context) in setOf("HK", "MO", "TW")
            return if (traditional) "zh-Hant" else "zh-Hans"
        }

        /** Phones in mainland China read a parameter's alternate key. */
        fun useAlternateKey(context: Context): Boolean = countryCode(context) == "CN"
    }
}
