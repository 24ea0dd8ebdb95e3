/*
 * Builds a FiltersState from string presets by copying the empty state and filling only the
 * recognised keys. Comma-separated values go through getFiltersGroupState, so a missing key or a
 * list with no usable entries leaves that field null, meaning no constraint.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.mapper

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.filters.state.BaggageFilterState
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId

internal object FilterPresetsToFilterStateMapper {

    /**
     * Only the exact string "true" enables baggage. For example, filter_stops "0,x,2" becomes [0,
     * 2], because toIntOrNull drops "x".
     */
    fun FiltersState(presets: Map<String, String>): FiltersState {
        return FiltersState.empty.copy(
            gates = presets["filter_gates"]
                ?.getFiltersGroupState(::GateId)
                ?.toSet(),
            carriers = presets["filter_airlines"]
                ?.getFiltersGroupState(::CarrierIata)
                ?.toSet(),
            paymentMethods = presets["filter_payment_methods"]
                ?.getFiltersGroupState(::PaymentMethod)
                ?.toSet(),
            transfersCount = presets["filter_stops"]
                ?.getFiltersGroupState(String::toIntOrNull),
            baggage = if (presets["filter_baggage"] == "true") listOf(BaggageFilterState.FULL_BAGGAGE) else null,
            visaRequiredTransfer = presets["filter_visa_stopover"]
                ?.getBooleanValue()
        )
    }

    /**
     * Entries the mapper returns null for are dropped, and an empty result becomes null rather
     * than an empty list.
     */
    fun <T : Any> String.getFiltersGroupState(
        mapper: (String) -> T?,
    ): List<T>? {
        return split(",")
            .mapNotNull(mapper)
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Only "true" gives true; "false" and any other text give null, so a false preset leaves the
     * field unset.
     */
    fun String.getBooleanValue(): Boolean? = toBooleanStrictOrNull()?.takeIf { it }
}
