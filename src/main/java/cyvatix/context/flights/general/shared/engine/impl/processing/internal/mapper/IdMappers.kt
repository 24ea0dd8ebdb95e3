/*
 * Wraps raw id fields from the search server's responses into the model's typed ids, with one
 * stateless object per id type. The places and result mappers call them while building countries,
 * cities, carriers, gates and flights. Most wrap the value as is, with no trimming or checks.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocationIata

internal object AllianceIdMapper {
    fun map(dto: Int): AllianceId = AllianceId(dto)
}

internal object CarrierIataMapper {
    fun map(dto: String): CarrierIata = CarrierIata(dto)
}

internal object CountryCodeMapper {
    fun map(dto: String): CountryCode = CountryCode(dto)
}

internal object EquipmentCodeMapper {
    fun map(dto: String): EquipmentCode = EquipmentCode(dto)
}

internal object FlightSignMapper {
    fun map(dto: String): FlightSign = FlightSign(dto)
}

internal object GateIdMapper {
    /**
     * The gate id arrives as an Int but is kept as its decimal text, e.g. 42 becomes GateId("42").
     * GatesMapper builds GateId straight from the string keys of the gate dictionary.
     */
    fun map(dto: Int): GateId = GateId(dto.toString())
}

internal object LocationIataMapper {
    fun map(dto: String): LocationIata = LocationIata(dto)
}

internal object PaymentMethodMapper {
    fun map(dto: String): PaymentMethod = PaymentMethod(dto)
}

internal object ChunkIdMapper {
    /**
     * Chunk ids stay plain strings, returned unchanged.
     */
    fun map(dto: String): String = dto
}

/** A ticket without a hashsum from the server keeps an empty one. */
internal object HashsumMapper {
    fun map(dto: String?): String = dto.orEmpty()
}

/** The filters that the server says a ticket was cut by; blank names are dropped. */
internal object FilterTypeMapper {
    /**
     * For example, "  baggage " gives "baggage", while "" or "   " gives null.
     */
    fun map(dto: String): String? = dto.trim().takeIf { it.isNotEmpty() }
}
