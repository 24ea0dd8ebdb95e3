/*
 * Turns the server's filter boundaries into the model's FilterBoundaries. The inline map works
 * out, from the reified flag type, what a missing has* flag becomes, and then hands everything to
 * mapWith. mapWith passes each keyed price map through priceMapper, or through segmentPriceMapper
 * for per-segment maps, and then rekeys it with the matching id mapper. Single ranges fall back to
 * their EMPTY values when they are missing. The generic price and flag types let one mapper
 * produce both the Boolean-flag and the Price?-flag boundaries that a search result holds.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.AllianceIdMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.CarrierIataMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.EquipmentCodeMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.GateIdMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.LocationIataMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.PaymentMethodMapper
import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.DurationMapper
import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.LocalDateMapper
import cyvatix.context.flights.general.shared.engine.impl.service.mapper.date.LocalDateTimeMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.FilterBoundariesDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.TimeFilterBoundariesDto
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.BaggageFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.DepartureArrivalTimeFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.PriceFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.SegmentAirportFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TimeFilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.TransfersDurationFilterBoundaries

/**
 * The server's filter boundaries (search v3) in the model: [hasMapper] turns the has* flags,
 * [priceMapper] the prices of the keyed maps and [segmentPriceMapper] those of each segment's
 * airports and dates; entries whose price maps to null are left out. Null when the chunk has none.
 * Segments come in the order of their index. A flag that the server leaves out is false, or null
 * where the flags are nullable prices.
 */
internal object FilterBoundariesMapper {
    /**
     * Because BD is reified, the check null is BD can be made at runtime. For BD = Boolean a
     * missing flag becomes false. For a nullable BD such as Price? it becomes null.
     */
    inline fun <P, B, PD : Any, reified BD> map(
        dto: FilterBoundariesDto<P, B>?,
        noinline hasMapper: (B) -> BD,
        noinline priceMapper: (P) -> PD?,
        noinline segmentPriceMapper: (P) -> PD?,
    ): FilterBoundaries<PD, BD>? = mapWith(dto, hasMapper, (if (null is BD) null else false) as BD, priceMapper, segmentPriceMapper)

    /**
     * Does the work for map and can also be called directly with an explicit absentHas.
     */
    fun <P, B, PD : Any, BD> mapWith(
        dto: FilterBoundariesDto<P, B>?,
        hasMapper: (B) -> BD,
        absentHas: BD,
        priceMapper: (P) -> PD?,
        segmentPriceMapper: (P) -> PD?,
    ): FilterBoundaries<PD, BD>? {
        // A null dto means the chunk carries no boundaries, so null is returned.
        dto ?: return null
        // Shared by every keyed map. Each value goes through priceMapper by default, or through
        // the mapper passed in. Entries whose mapped price is null are dropped, and the original
        // key is kept for the mapKeys that follows. Example: {A: p1, B: p2} where p2 maps to null
        // gives {A: mapped p1}.
        fun <K> Map<K, P>.prices(mapper: (P) -> PD? = priceMapper) = entries.mapNotNull { (key, value) -> mapper(value)?.let { key to it } }.toMap()
        // A present flag goes through hasMapper. A missing one becomes absentHas.
        fun has(value: B?): BD = if (value != null) hasMapper(value) else absentHas
        // The per-segment maps (airports, departureArrivalTime) are put through toSortedMap before
        // their values are taken, so the position in each list follows the sorted key order. If
        // mapKeys turns two server keys into the same id, it keeps the last one. A missing price
        // range or transfer duration becomes the EMPTY value of its type, not null. The identity
        // lambdas hand the already-filtered price maps on unchanged to the transfer count and
        // country mappers.
        return FilterBoundaries(
            gates = dto.agents.prices().mapKeys { GateIdMapper.map(it.key) },
            carriers = dto.airlines.prices().mapKeys { CarrierIataMapper.map(it.key) },
            alliances = dto.alliances.prices().mapKeys { AllianceIdMapper.map(it.key) },
            airports = dto.airports.toSortedMap().values.map { airports ->
                SegmentAirportFilterBoundaries(
                    arrival = airports.arrival.prices(segmentPriceMapper).mapKeys { LocationIataMapper.map(it.key) },
                    departure = airports.departure.prices(segmentPriceMapper).mapKeys { LocationIataMapper.map(it.key) },
                )
            },
            sameDepartureArrivalAirport = dto.sameDepartureArrivalAirport.prices().mapKeys { LocationIataMapper.map(it.key) },
            baggage = BaggageFilterBoundaries(dto.baggage?.fullBaggage?.let(priceMapper), dto.baggage?.handbags?.let(priceMapper)),
            equipments = dto.equipments.prices().mapKeys { EquipmentCodeMapper.map(it.key) },
            paymentMethods = dto.paymentMethods.prices().mapKeys { PaymentMethodMapper.map(it.key) },
            price = dto.price?.let { PriceFilterBoundaries(it.min, it.max) } ?: PriceFilterBoundaries.EMPTY,
            departureArrivalTime = dto.departureArrivalTime.toSortedMap().values.map { times ->
                DepartureArrivalTimeFilterBoundaries(
                    arrivalDate = times.arrivalDate.prices(segmentPriceMapper).mapKeys { LocalDateMapper.map(it.key) },
                    arrivalTime = times.arrivalTime.toBoundaries(),
                    departureTime = times.departureTime.toBoundaries(),
                    tripDuration = TripDurationFilterBoundariesMapper.map(times.tripDuration),
                )
            },
            transfersCount = TransferCountFilterBoundariesMapper.map(dto.transfersCount.prices()) { it },
            transfersDuration = dto.transfersDuration
                ?.let { TransfersDurationFilterBoundaries(DurationMapper.map(it.min), DurationMapper.map(it.max)) }
                ?: TransfersDurationFilterBoundaries.EMPTY,
            transfersAirports = dto.transfersAirports.prices().mapKeys { LocationIataMapper.map(it.key) },
            transfersCountries = TransferCountriesFilterBoundariesMapper.map(dto.transfersCountries.prices()) { it },
            hasTransfersWithAirportChange = has(dto.hasTransfersWithAirportChange),
            hasTransfersWithBaggageRecheck = has(dto.hasTransfersWithBaggageRecheck),
            hasTransfersWithVisa = has(dto.hasTransfersWithVisa),
            hasTransfersWithVirtualInterline = has(dto.hasTransfersWithVirtualInterline),
            hasCovidRestrictions = has(dto.hasCovidRestrictions),
            hasNightTransfers = has(dto.hasNightTransfers),
            hasConvenientTransfers = has(dto.hasConvenientTransfers),
            hasShortLayoverTransfers = has(dto.hasShortLayoverTransfers),
            hasLongLayoverTransfers = has(dto.hasLongLayoverTransfers),
            hasInterlines = has(dto.hasInterlines),
            hasLowcosts = has(dto.hasLowcosts),
        )
    }

    /**
     * A missing time range becomes TimeFilterBoundaries.EMPTY. Both ends of a present range go
     * through LocalDateTimeMapper.
     */
    private fun TimeFilterBoundariesDto?.toBoundaries(): TimeFilterBoundaries =
        this?.let { TimeFilterBoundaries(LocalDateTimeMapper.map(it.min), LocalDateTimeMapper.map(it.max)) } ?: TimeFilterBoundaries.EMPTY
}
