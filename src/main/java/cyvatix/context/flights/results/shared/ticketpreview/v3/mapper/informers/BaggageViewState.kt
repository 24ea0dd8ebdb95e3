/*
 * Builds the baggage informer shown in the ticket preview. The text depends on whether a weight is
 * known. With a weight, the count and the weight, formatted as kilograms by a mass formatter from
 * the dependencies, fill a two-argument string resource. Without one, a fixed resource is used
 * with no arguments.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState
import cyvatix.library.android.resource.TextModel
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MassUnit

import ru.cyvatix.core.strings.R

internal fun InformerViewState(informer: TicketInformer.Baggage, dependencies: BaggageViewStateMapperDependencies): InformerViewState {
    // The run block gives direct access to the formatter factory and context held by dependencies.
    val baggageInfoText = dependencies
        .run {
            // For example, count 1 with weight 23 gives the arguments 1 and 23 in the regular
            // kilogram mass format. A null weight takes the else branch.
            if (informer.weight != null) {
                TextModel.Res(
                    R.string.ticket_preview_baggage_info_with_weight,
                    arrayOf(
                        informer.count,
                        measureFormatterFactory.getInstance(
                            context = context,
                            token = MeasureToken.Mass.REGULAR,
                        ).format(MeasureMetric(informer.weight, MassUnit.KILOGRAM))
                    )
                )
            } else {
                // The count is not shown in this variant.
                TextModel.Res(R.string.ticket_preview_baggage_info)
            }
        }

    // The third argument is passed by position as null.
    return InformerViewState(
        informerType = InformerViewState.InformerType.BAGGAGE,
        informerText = InformerViewState.InformerText.Model(baggageInfoText),
        null,
    )
}
