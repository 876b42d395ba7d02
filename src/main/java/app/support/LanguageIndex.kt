/*
 * detectLanguage reads only the language of the first locale and ignores the region, so zh-TW and
 * zh-CN both give Other, and any code not listed gives Default.
 */
package app.support

import android.content.Context

/** The language groups whose long words need smaller button text. */
enum class LanguageIndex {
    Japanese,
    Default,
    Other;

    companion object {
        /** Japanese; Default for English, German, French, Russian and the like; Other (Chinese, Korean). */
        fun detectLanguage(context: Context): LanguageIndex = when (context.resources.configuration.locales[0].language) {
            "ja" -> Japanese
            "zh", "ko" -> Other
            else -> Default
        }
    }
}
