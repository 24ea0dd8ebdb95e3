/*
 * Pairs each transfer DTO with the flights on either side of it.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TransferDto
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Transfer
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

internal object TransfersMapper {
  /**
   * Transfer i sits between flights[i] and flights[i + 1], so with 3 flights, transfers 0 and 1
   * use flights 0–1 and 1–2. The flights list must hold at least one more item than transfers, or
   * indexing throws.
   */
  fun map(
    transfers: List<TransferDto>,
    flights: List<Flight>,
    airports: Map<LocationIata, Airport>
  ): List<Transfer> = transfers.mapIndexed { index, transferDto ->
    TransferMapper.map(
      dto = transferDto,
      flightBefore = flights[index],
      flightAfter = flights[index + 1],
      airports = airports
    )
  }
}
