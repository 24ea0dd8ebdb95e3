package cyvatix.shared.formatter.numerical.model

import java.math.RoundingMode

/** How a formatter rounds: the mode and the number of fraction digits kept. */
data class RoundingConfig(
    val roundingMode: RoundingMode = RoundingMode.HALF_UP,
    val minFractionDigits: Int = 0,
    val maxFractionDigits: Int = 2,
)
