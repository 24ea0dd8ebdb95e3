package cyvatix.shared.formatter.numerical

interface NumberFormatter {

    /** Formats each number and joins the results with the formatter's separator. */
    fun format(vararg numbers: Number): String
}
