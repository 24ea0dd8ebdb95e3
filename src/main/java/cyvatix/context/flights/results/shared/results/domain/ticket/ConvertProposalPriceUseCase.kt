package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.CurrencyPriceConverter

/**
 * A proposal's price for all the paying passengers, in the user's currency: the server prices in
 * the search's default currency.
 */
class ConvertProposalPriceUseCase(
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val currenciesRepository: CurrenciesRepository,
) {
    operator fun invoke(proposal: Proposal, passengers: Passengers): Price = Price(
        value = currencyPriceConverter.convertFromDefault(proposal.unifiedPrice.forAll),
        currency = Currency(currenciesRepository.currentCurrencyCode.uppercase()),
        passengersCount = passengers.paid,
    )
}
