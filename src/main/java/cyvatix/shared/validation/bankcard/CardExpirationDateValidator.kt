package cyvatix.shared.validation.bankcard

import java.time.YearMonth
import java.time.format.DateTimeFormatter

/** A card is valid up to the end of its expiry month. */
object CardExpirationDateValidator {
    /** The expiry as printed on a card, "MM/yy". */
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/yy")

    operator fun invoke(date: YearMonth): Boolean = !date.isBefore(YearMonth.now())
}
