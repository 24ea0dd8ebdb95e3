/*
 * Builds InputFilters that reject any inserted text containing a char of a blacklisted Unicode
 * category; the Byte overload converts the categories to Int and delegates.
 */
package cyvatix.common.ui.util.input

import android.text.InputFilter

fun CharacterTypeInputFilter(
    blackList: Set<Int>
) = InputFilter { source, _, _, _, _, _ ->
    for (i in 0 until source.length) {
        val type = Character.getType(source[i])
        if (type in blackList) {
            // The whole inserted chunk is dropped, not only the matching char.
            return@InputFilter ""
        }
    }
    null
}

fun CharacterTypeInputFilter(
    vararg blackList: Byte
) = CharacterTypeInputFilter(blackList.map(Byte::toInt).toSet())

fun EmojisInputFilter() = CharacterTypeInputFilter(
    Character.SURROGATE,
    Character.NON_SPACING_MARK,
    Character.OTHER_SYMBOL,
)
