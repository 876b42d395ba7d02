/*
 * Picks a name's index letter through ICU transliteration; the transliterator is built once, on
 * first use.
 */
package app.util

import android.icu.text.Transliterator

/** Groups contact names by letter for the A–Z side bar. */
object PinyinHelper {
    private val toLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    /** The upper-case first letter of a name, of its pinyin for Chinese; '^' (shown as '#') for the rest. */
    fun firstLetter(name: String?): Char {
        val first = name?.trim()?.firstOrNull() ?: return '^'
        // Only the first character is converted: 张 becomes zhang and gives 'Z', while a digit such
        // as 7 stays 7 and gives '^'.
        val letter = toLatin.transliterate(first.toString()).firstOrNull()?.uppercaseChar() ?: return '^'
        return if (letter in 'A'..'Z') letter else '^'
    }
}
