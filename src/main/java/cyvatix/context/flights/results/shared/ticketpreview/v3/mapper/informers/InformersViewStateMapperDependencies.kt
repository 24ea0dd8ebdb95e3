/*
 * Splits what the informer mappers need into three small interfaces and joins them in
 * InformersViewStateMapperDependencies. One object implementing the joined interface can be passed
 * to every mapper, while each mapper's signature asks only for its own part.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import android.content.Context
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import com.ixdelia.utils.resources.StringProvider

internal interface BaggageViewStateMapperDependencies {
    /**
     * Two of the parts declare context with the same type, so the joined interface has one
     * property and a single implementation serves both.
     */
    val context: Context
    val measureFormatterFactory: MeasureFormatterFactory
}

internal interface BaggageWithExtraPayViewStateMapperDependencies {
    val context: Context
    val numericalFormatterFactory: NumericalFormatterFactory
}

internal interface WithoutFiltersViewStateMapperDependencies {
    val stringProvider: StringProvider
}

/** What the informers of a ticket's card are made with. */
internal interface InformersViewStateMapperDependencies :
    BaggageViewStateMapperDependencies,
    BaggageWithExtraPayViewStateMapperDependencies,
    WithoutFiltersViewStateMapperDependencies
