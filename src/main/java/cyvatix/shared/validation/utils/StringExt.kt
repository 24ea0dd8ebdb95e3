package cyvatix.shared.validation.utils

/** True when the string is not empty and holds ASCII digits only. */
fun String.isDigitsOnly(): Boolean = isNotEmpty() && all { it in '0'..'9' }

/**
 * The Luhn check: from the right, every second digit is doubled (less 9 when over 9), and the
 * sum of all digits must end in 0. Any non-digit fails.
 */
fun String.isValidLuhnNumber(): Boolean {
    if (!isDigitsOnly()) return false
    val sum = reversed().mapIndexed { index, char ->
        val digit = char - '0'
        if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
    }.sum()
    return sum % 10 == 0
}
