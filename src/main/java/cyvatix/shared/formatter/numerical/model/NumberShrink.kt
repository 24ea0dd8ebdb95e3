package cyvatix.shared.formatter.numerical.model

/**
 * From [threshold] up (by absolute value) a number is divided by [divider], formatted with
 * [roundingConfig] and followed by [suffix]: 2 345 678 with a 1M shrink gives "2.35" + suffix.
 */
data class NumberShrink(
    val threshold: Long = 0,
    val divider: Long = 1,
    val suffix: String = "",
    val roundingConfig: RoundingConfig,
)
