package cyvatix.context.premium.feature.payment.domain.validation

import java.time.YearMonth

/** Turns the typed expiry month into the month that the card is checked against. */
fun interface CardExpirationDateInterceptor {
    operator fun invoke(date: YearMonth): YearMonth
}
