package cyvatix.shared.formatter.date

/** What a date formatter is made for; the patterns of a locale give each token its pattern. */
sealed interface DateTimeToken {

    enum class Timestamp : DateTimeToken { TIME, DAY_MONTH, DAY_MONTH_YEAR }

    enum class Interval : DateTimeToken { DAY_MONTH }
}
