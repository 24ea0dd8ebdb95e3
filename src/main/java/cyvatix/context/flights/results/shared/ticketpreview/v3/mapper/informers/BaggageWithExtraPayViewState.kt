/*
 * Builds the informer for baggage that costs extra. It gets a regular price formatter from the
 * dependencies' factory for their context. It formats the informer's extraPay and passes it as the
 * single argument of the extra-pay string resource.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.formatter.numerical.format

import ru.cyvatix.core.strings.R

internal fun InformerViewState(
    informer: TicketInformer.BaggageWithExtraPay,
    dependencies: BaggageWithExtraPayViewStateMapperDependencies
): InformerViewState {
    val formatter = dependencies.numericalFormatterFactory.getPriceInstance(dependencies.context, NumericalToken.Price.REGULAR)

    val extraPayText = TextModel.Res(
        R.string.ticket_preview_baggage_info_extra_pay,
        arrayOf(informer.extraPay.run(formatter::format))
    )

    return InformerViewState(
        informerType = InformerViewState.InformerType.BAGGAGE_WITH_EXTRA_PAY,
        informerText = InformerViewState.InformerText.Model(extraPayText)
    )
}
