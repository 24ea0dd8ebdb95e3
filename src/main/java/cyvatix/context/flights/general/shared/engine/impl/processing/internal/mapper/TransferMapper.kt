/*
 * Builds a Transfer from its DTO and the two flights around it: tags come from the DTO, while
 * duration and airports are derived from the flights.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.MutableTransfer
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TransferDto
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.model.tags.mapper.TransferTagMapper
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

import java.time.Duration

internal object TransferMapper {

  /**
   * Duration runs from the earlier flight's arrival to the later one's departure, so arrival 10:00
   * and departure 12:30 give 2h30m. Tags that TransferTagMapper cannot map are dropped before the
   * filtering step.
   */
  fun map(
    dto: TransferDto,
    flightBefore: Flight,
    flightAfter: Flight,
    airports: Map<LocationIata, Airport>
  ): Transfer = MutableTransfer(
    tags = (dto.tags ?: emptyList())
      .mapNotNull(TransferTagMapper::map)
      .excludeDeprecated(),
    duration = Duration.between(flightBefore.arrivalDateTime, flightAfter.departureDateTime),
    arrivalAirport = flightBefore.destination,
    departureAirport = flightAfter.origin
  )

  /**
   * Removes every VisaRequired tag and keeps the rest in order.
   */
  fun List<TransferTag>.excludeDeprecated(): List<TransferTag> =
    filterNot { tag -> tag is TransferTag.VisaRequired }.toMutableList()
}
