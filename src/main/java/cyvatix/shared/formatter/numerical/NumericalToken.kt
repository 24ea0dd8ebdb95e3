package cyvatix.shared.formatter.numerical

/**
 * What a numerical formatter is made for; the factory picks the rounding and shrinking for each.
 */
sealed interface NumericalToken {

    enum class Number : NumericalToken { REGULAR, SHORT, TENTHS }

    enum class Price : NumericalToken { REGULAR, SHORT, DELTA, INTERVAL }
}
