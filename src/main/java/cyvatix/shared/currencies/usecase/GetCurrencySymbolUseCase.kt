package cyvatix.shared.currencies.usecase

import java.util.Currency
import java.util.Locale

/**
 * The symbol of a currency in the default locale, e.g. "$" for "USD" in the US; null for a code
 * that is no currency.
 */
class GetCurrencySymbolUseCase {

    operator fun invoke(currencyCode: String): String? =
        runCatching { Currency.getInstance(currencyCode.uppercase(Locale.ROOT)).getSymbol(Locale.getDefault()) }
            .getOrNull()
}
