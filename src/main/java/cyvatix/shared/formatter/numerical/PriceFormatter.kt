package cyvatix.shared.formatter.numerical

interface PriceFormatter {

    /**
     * Formats one price, or several (an interval) sharing one currency prefix and suffix. An
     * empty array gives an empty string.
     */
    fun format(values: DoubleArray, currencyCode: String): String
}
