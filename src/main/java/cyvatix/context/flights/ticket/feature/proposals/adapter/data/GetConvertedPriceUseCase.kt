package cyvatix.context.flights.ticket.feature.proposals.adapter.data

import android.app.Application
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.format
import cyvatix.shared.price.Price

/** A price of the default currency as the user reads it: converted, rounded and formatted. */
class GetConvertedPriceUseCase(
    private val convertAndRoundPrice: ConvertAndRoundTicketPriceUseCase,
    private val application: Application,
    private val numericalFormatterFactory: NumericalFormatterFactory,
) {
    operator fun invoke(price: Price): String =
        numericalFormatterFactory.getPriceInstance(application).format(convertAndRoundPrice(price))
}
